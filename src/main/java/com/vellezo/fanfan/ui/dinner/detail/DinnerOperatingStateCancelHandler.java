/*
 * Cancels the current user's application from a dinner's detail screen. It POSTs to the same
 * apply-manage URL as the apply handler, with the current user as both UserID and OpUserID and Op
 * 3. It runs no Pobj or sex check first. On success it posts a DinnerApplyStateChangeEvent on the
 * default EventBus, and failure handling is left to DefaultServerCallback.
 */
package com.vellezo.fanfan.ui.dinner.detail;

import android.content.Context;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.vellezo.fanfan.context.Current;
import com.vellezo.fanfan.context.config.Server;
import com.vellezo.fanfan.context.event.DinnerApplyStateChangeEvent;
import com.vellezo.fanfan.context.helper.HttpHelper;
import com.vellezo.fanfan.context.response.DefaultServerCallback;
import com.vellezo.fanfan.domain.dinner.DinnerDetail;

import de.greenrobot.event.EventBus;

/**
 * 晚宴详情操作项：取消报名
 */

public class DinnerOperatingStateCancelHandler implements IDinnerOperatingStateHandler {
    @Override
    public void onHandle(Context context, DinnerDetail dinnerDetail) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("UserID", Current.getIdString());
        params.addBodyParameter("OpUserID", Current.getIdString());
        params.addBodyParameter("EctID", dinnerDetail.getId() + "");
        params.addBodyParameter("Token", Current.getUtoken());
        params.addBodyParameter("Op", 3 + "");
        HttpHelper.send(HttpRequest.HttpMethod.POST, Server.URL_APPLY_MANAGE, params, new DefaultServerCallback() {
            @Override
            protected void onSuccess(String data) {
                super.onSuccess(data);
                // The event is posted only from onSuccess, after the superclass has handled the
                // reply.
                EventBus.getDefault().post(new DinnerApplyStateChangeEvent());
            }

            @Override
            protected void onFailure(String message) {
                super.onFailure(message);
            }
        });
    }
}
