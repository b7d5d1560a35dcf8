/*
 * Builds two kinds of dialog: a list picker whose labels come from IStringResourceAble items, and
 * a per-Activity loading spinner. showLoading fetches or creates the Activity's spinner through
 * getLoading and shows it, and dismissLoading drops the map entry and dismisses the dialog. The
 * dismiss listener added in getLoading clears the entry when the dialog closes some other way, so
 * the next showLoading builds a fresh dialog.
 */
package com.vellezo.fanfan.context.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vellezo.fanfan.R;
import com.vellezo.fanfan.domain.common.IStringResourceAble;
import com.vellezo.fanfan.util.UIUtil;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 对话框辅助
 */
public final class DialogHelper {

    /**
     * One loading dialog per Activity, created lazily and reused; the entry is removed once the
     * dialog is dismissed.
     */
    private static final Map<Context, Dialog> LOADING_MAP = new ConcurrentHashMap<Context, Dialog>();

    /**
     * Tapping an option passes its position in the options array to okLister as which, and the
     * AlertDialog closes after the click.
     */
    public static <E extends IStringResourceAble> void showSelectOptionDialog(Context context, List<E> itemList,
                                                                              DialogInterface.OnClickListener okLister) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setItems(UIUtil.getOptions(itemList), okLister);
        builder.setNegativeButton(R.string.ui_cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Defaults to letting a touch outside the dialog cancel it.
     */
    public static void showLoading(Activity context, int message) {
        showLoading(context, ResourcesHelper.getString(message), true);
    }

    public static void showLoading(Activity context, int message, boolean cancelableOutTouch) {
        showLoading(context, ResourcesHelper.getString(message), cancelableOutTouch);
    }

    public static void showLoading(Activity context, String message, boolean cancelableOutTouch) {
        // Skipped for a null or finishing Activity, so no window is opened for one that is going
        // away.
        if (context != null && !context.isFinishing()) {
            Dialog progressDialog = getLoading(context);
            progressDialog.setCanceledOnTouchOutside(cancelableOutTouch);
            progressDialog.show();
        }
    }

    public static void dismissLoading(Activity context) {
        if (context != null) {
            // Removing the entry first means the onDismiss listener finds no match. When the
            // Activity is finishing, the dialog is not dismissed here, but the map still stops
            // holding the Activity.
            Dialog progressDialog = LOADING_MAP.remove(context);
            if (progressDialog != null && !context.isFinishing()) {
                progressDialog.dismiss();
            }
        }
    }

    private static Dialog getLoading(Activity context) {
        // Created once per Activity key; later calls reuse it until a dismiss removes the entry.
        if (!LOADING_MAP.containsKey(context)) {
            final Activity owner = context;
            Dialog progressDialog = createLoadingDialog(context);
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    // The dismiss is told later; by then the Activity may have a new dialog.
                    if (LOADING_MAP.get(owner) == dialog) {
                        LOADING_MAP.remove(owner);
                    }
                }
            });
            LOADING_MAP.put(context, progressDialog);
        }
        return LOADING_MAP.get(context);
    }
    /**
     * 得到自定义的progressDialog
     */
    public static Dialog createLoadingDialog(Context context) {

        // Inflated without a parent; only the dialog_view layout becomes the dialog's content.
        View v = LayoutInflater.from(context).inflate(R.layout.custprogressdialog, null);// 得到加载view
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
        ImageView spaceshipImage = (ImageView) v.findViewById(R.id.loading);
        // 加载动画
        spaceshipImage.setImageResource(R.drawable.loading_animation);
        AnimationDrawable animationDrawable = (AnimationDrawable) spaceshipImage.getDrawable();
        animationDrawable.start();

        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog

        // The Back key cannot cancel; showLoading's setCanceledOnTouchOutside call decides whether
        // an outside touch can.
        loadingDialog.setCancelable(false);// 不可以用"返回键"取消
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
        return loadingDialog;

    }
}
