/*
 * Adapts the HTTP library's string callback into typed results. A successful HTTP reply is parsed
 * by JsonResponseParser with the subclass's type token, then sent either to the abstract
 * onSuccess(T) or to onFailure(String). Transport errors take the same onFailure path with a
 * resource message. The optional activity, set only by the second constructor, is used for
 * warnings and navigation; without it, failures are only logged, apart from the code-specific
 * toast.
 */
package com.vellezo.fanfan.context.response;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.context.event.UserLogoutEvent;
import com.vellezo.fanfan.context.helper.CroutonHelper;
import com.vellezo.fanfan.context.helper.ResourcesHelper;
import com.vellezo.fanfan.context.helper.ToastHelper;
import com.vellezo.fanfan.ui.account.LoginActivity;
import com.vellezo.fanfan.ui.dinner.release.dinner.ReleaseDinnerStep1Activity;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;

/**
 * webservice回调
 *
 * @param <T> 数据对象
 */
public abstract class ServerCallback<T> extends RequestCallBack<String> {
    public static final Type DEFAULT_TYPE = new TypeToken<JsonResponse<String>>() {
    }.getType();

    /**
     * This is null under the no-argument constructor; warnings, the dialog and the login
     * navigation all skip when it is null.
     */
    private Activity activity;

    /**
     * 构造函数
     */
    protected ServerCallback() {
    }

    /**
     * 构造函数
     *
     * @param activity 当前活动
     */
    protected ServerCallback(Activity activity) {
        this.activity = activity;
    }

    /**
     * 请求成功回调
     *
     * @param responseInfo 响应信息
     */
    @Override
    public final void onSuccess(ResponseInfo<String> responseInfo) {
        JsonResponseParser<T> jsonResponseParser = new JsonResponseParser<>(getType());
        JsonResponse<T> response = jsonResponseParser.parse(responseInfo.result);
        // Null means the XML or JSON could not be parsed, so a generic error message is reported
        // instead.
        if (response == null) {
            // 解析异常
            onFailure(ResourcesHelper.getString(R.string.message_exception));
        } else if (!response.isSuccess()) {
            // onFailure runs first for any unsuccessful code, so the server message is shown
            // before the code-specific handling below.
            onFailure(response.getMessage());
            // For code "120", the toast and the logout event fire even without an activity; with
            // one, the login screen opens and the current activity is finished.
            if ("120".equals(response.getCode())) {
                ToastHelper.show("你的登录信息过期，请重新登录！");
                EventBus.getDefault().post(new UserLogoutEvent());
                if (activity != null) {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                }
            }
            // For code "111" with an activity present, a dialog offers to open the first dinner
            // release step or to dismiss.
            if ("111".equals(response.getCode()) && activity != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(response.getMessage());
                builder.setTitle("提示");
                builder.setPositiveButton("去发布", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent toReleaseDinner = new Intent(activity, ReleaseDinnerStep1Activity.class);
                        activity.startActivity(toReleaseDinner);
                    }
                });
                builder.setNegativeButton("再看看", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }

        } else {
            onSuccess(response.getData());
        }
    }

    /**
     * 请求失败
     *
     * @param message 错误信息
     */
    protected void onFailure(String message) {
        warn(message);
    }

    /**
     * 提示消息
     *
     * @param message 消息
     */
    private void warn(String message) {
        if (activity != null) {
            CroutonHelper.warn(activity, message);
        }
    }

    /**
     * XUTIL框架中失败回调
     *
     * @param error 异常信息
     * @param msg   提示消息
     */
    @Override
    public final void onFailure(HttpException error, String msg) {
        LogUtils.w(msg, error);
        String errorMessage = ResourcesHelper.getString(R.string.message_exception);
        // Exception code 0 is treated as a timeout; a null error or any other code keeps the
        // generic message.
        if (error != null && error.getExceptionCode() == 0) {
            // 超时异常
            errorMessage = ResourcesHelper.getString(R.string.message_time_out);
        }
        // This goes through the overridable onFailure(String), so subclasses see transport and
        // server failures the same way.
        onFailure(errorMessage);
    }

    /**
     * WEBSERVICE请求成功
     *
     * @param result 响应数据
     */
    protected abstract void onSuccess(T result);

    /**
     * 得到json解析的类型令牌
     *
     * @return 令牌
     */
    protected abstract Type getType();
}
