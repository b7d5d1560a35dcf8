/*
 * Models what the current user can do with one applicant to a dinner: confirm the applicant,
 * cancel the applicant, or nothing because the dinner is finished, closed or expired. convert
 * derives the state from the state of the dinner and the state of the applicant. onHandle then
 * either shows a confirmation dialog or shows an information dialog. The positive button of the
 * confirmation dialog posts the choice to the server, and a successful post is announced on the
 * default EventBus. Each constant also carries a label string and an icon drawable.
 */
package com.vellezo.fanfan.domain.dinner;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.context.Current;
import com.vellezo.fanfan.context.config.Server;
import com.vellezo.fanfan.context.event.DinnerManegeStateChangeEvent;
import com.vellezo.fanfan.context.helper.HttpHelper;
import com.vellezo.fanfan.context.helper.ResourcesHelper;
import com.vellezo.fanfan.context.helper.ToastHelper;
import com.vellezo.fanfan.context.response.DefaultServerCallback;
import com.vellezo.fanfan.domain.common.IDrawableResourceAble;
import com.vellezo.fanfan.domain.common.IStringResourceAble;

import de.greenrobot.event.EventBus;

/**
 * DESC:约会管理状态
 */
public enum DinnerManageState implements IStringResourceAble,IDrawableResourceAble{

//    认小伙(女神也是这个状态)
    DINNER_MANAGE_CONFIRM(0,R.string.ui_dinner_manage_confirm,R.drawable.querenyuehui),
//    取消约会
    DINNER_MANAGE_CANCEL(1,R.string.ui_dinner_manage_cancel,R.drawable.quxiaoyuehui),
//    完成约会
    DINNER_MANAGE_STATE_FINISHED(2,R.string.ui_dinner_manage_state_finished,R.drawable.quxiaoyuehui),
//    约会关闭
    DINNER_MANAGE_STATE_CLOSED(3,R.string.ui_dinner_manage_state_closed,R.drawable.quxiaoyuehui),
//    约会过期
    DINNER_MANAGE_STATE_TIMEOUT(4,R.string.ui_dinner_manage_state_timeout,R.drawable.quxiaoyuehui);

    /**
     * index drives onHandle: the values 0 and 1 can be acted on, and the values 2 and up cannot.
     */
    private final int index;
    private final int stringResId;
    /**
     * The three closed-out states share one drawable.
     */
    private final int drawableResId;


    DinnerManageState(int index, int id, int drawableResId) {
        this.index = index;
        this.stringResId = id;
        this.drawableResId = drawableResId;
    }

    /**
     * Returns null when either argument is null or when the dinner state is outside 0 to 3, so
     * callers must check the result before they call onHandle.
     */
    public static DinnerManageState convert(DinnerDetail dinnerDetail, DinnerApplyUser applyUser) {
        DinnerManageState dinnerManageState = null;
        if (dinnerDetail != null && applyUser != null) {
            int dinnerDetailState = dinnerDetail.getState();
            int applyUserState = applyUser.getState();
            if (dinnerDetailState == 0) {
                // Only an open dinner (state 0) looks at the applicant. For example, applicant
                // state 1 gives DINNER_MANAGE_CANCEL, and applicant state 0 or any other value
                // gives DINNER_MANAGE_CONFIRM.
                dinnerManageState = applyUserState == 1 ? DINNER_MANAGE_CANCEL : DINNER_MANAGE_CONFIRM;
            } else if (dinnerDetailState == 1) {
                dinnerManageState = DINNER_MANAGE_STATE_FINISHED;
            } else if (dinnerDetailState == 2) {
                dinnerManageState = DINNER_MANAGE_STATE_CLOSED;
            } else if (dinnerDetailState == 3) {
                dinnerManageState = DINNER_MANAGE_STATE_TIMEOUT;
            }
        }
        return dinnerManageState;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public int getDrawableResId() {
        return drawableResId;
    }

    @Override
    public int getStringResId() {
        return stringResId;
    }

    /**
     * Dispatches on index: CONFIRM and CANCEL open the action dialog, and every other constant
     * shows its own label as an information message.
     */
    public void onHandle(Context context, DinnerDetail dinnerDetail, DinnerApplyUser applyUser){
        if(index < 2){//认小伙取消小伙
            onApply(context, dinnerDetail, applyUser);
        }else{//约会已完成、关闭或过期
            onUnavailableApply(context);
        }
    }

    /**
     * Shows the label of this constant as the message in a single-button dialog; no request is
     * sent.
     */
    private void onUnavailableApply(Context context) {
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(ResourcesHelper.getString(stringResId))
                .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * The op code and the prompt come from the current state of the applicant, not from this
     * constant. convert keeps the two aligned: applicant state 0 maps to CONFIRM and op 1, and
     * state 1 maps to CANCEL and op 3.
     */
    private void onApply(Context context, final DinnerDetail dinnerDetail, final DinnerApplyUser apply) {
        int op;
        String msg;
        switch (apply.getState()) {
            case 0:
                op = 1;
                msg = "确认约TA，您所填写的手机号码将对其可见。TA在等你，确定约TA?";
                break;
            case 1:
                op = 3;
                msg = "取消约会确认会降低个人信誉哦。TA在等你，你真的要取消约会么？";
                break;
            // Any other applicant state gets the sentinel -10000 and a placeholder message, so the
            // positive button then only dismisses the dialog.
            default:
                op = -10000;
                msg = "nothing to show";
                break;
        }
        // The value is copied into a final local so that the anonymous listener can capture it.
        final int option = op;
        new AlertDialog.Builder(context)
                .setTitle(ResourcesHelper.getString(stringResId))
                .setMessage(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The request is skipped for the sentinel, so no invalid op is ever
                        // posted.
                        if (option != -10000) {
                            onApplyOption(dinnerDetail, apply, option);
                        }
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * Posts the chosen op for this applicant and dinner, sending the current user's id and token.
     * Listeners get the change event only after a successful response; a refusal (such as a
     * second date while one stands confirmed) is shown as a toast.
     */
    private void onApplyOption(final DinnerDetail dinnerDetail,
                               final DinnerApplyUser apply, final int op) {
        // Start time, logged on success as the round trip of the request in milliseconds.
        final long t1 = System.currentTimeMillis();
        RequestParams params = new RequestParams();
        // UserID is the applicant being managed, OpUserID is the user doing it, and EctID is the
        // dinner.
        params.addBodyParameter("UserID", String.valueOf(apply.getUserID()));
        params.addBodyParameter("OpUserID", String.valueOf(Current.getId()));
        params.addBodyParameter("EctID", String.valueOf(dinnerDetail.getId()));
        params.addBodyParameter("Op", String.valueOf(op));
        params.addBodyParameter("Token",Current.getUtoken());
        HttpHelper.send(HttpRequest.HttpMethod.POST, Server.URL_APPLY_MANAGE, params, new DefaultServerCallback() {
            @Override
            protected void onSuccess(String data) {
                // The base callback runs first; the event is posted after it, so listeners can
                // update the applicant with the op.
                super.onSuccess(data);
                EventBus.getDefault().post(new DinnerManegeStateChangeEvent(apply, op));
                LogUtils.i(System.currentTimeMillis() - t1 + " dinnerApplyManage request ");
            }

            @Override
            protected void onFailure(String message) {
                super.onFailure(message);
                ToastHelper.show(message);
            }
        });
    }

}
