/*
 * Handles the apply action on a dinner's detail screen. onHandle compares the dinner's Pobj value
 * with the current user's sex code, then either calls baoming or shows a notice. baoming POSTs
 * through HttpHelper with Op 0. A successful reply is posted as a DinnerApplyStateChangeEvent on
 * the default EventBus.
 */
package com.vellezo.fanfan.ui.dinner.detail;

import android.app.Activity;
import android.content.Context;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.vellezo.fanfan.context.Current;
import com.vellezo.fanfan.context.config.Server;
import com.vellezo.fanfan.context.event.DinnerApplyStateChangeEvent;
import com.vellezo.fanfan.context.helper.CroutonHelper;
import com.vellezo.fanfan.context.helper.HttpHelper;
import com.vellezo.fanfan.context.response.DefaultServerCallback;
import com.vellezo.fanfan.domain.dinner.DinnerDetail;

import de.greenrobot.event.EventBus;

/**
 * 晚宴详情操作项：报名
 */

public class DinnerOperatingStateApplyHandler implements IDinnerOperatingStateHandler {
    @Override
    public void onHandle(final Context context, DinnerDetail dinnerDetail) {

        // Pobj 0 applies with no check. Pobj 1 applies only when the sex code is "3", and Pobj 2
        // only when it is "2". Any other Pobj value does nothing and shows no message.
        switch (dinnerDetail.getPobj()) {
            case 0:
                baoming(context, dinnerDetail);
                break;
            case 1:
                if (Current.getUser().getSex().equals("3")) {
                    baoming(context, dinnerDetail);
                } else {
                    // Because of this cast, callers must pass an Activity whenever a mismatch
                    // branch can be reached.
                    CroutonHelper.info((Activity) context, "饭局邀请的是一位女性");
                }
                break;
            case 2:
                if (Current.getUser().getSex().equals("2")) {
                    baoming(context, dinnerDetail);
                } else {
                    CroutonHelper.info((Activity) context, "饭局邀请的是一位男性");
                }
                break;
            default:
                break;
        }

    }

    public void baoming(final Context context, DinnerDetail dinnerDetail) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("UserID", Current.getIdString());
        params.addBodyParameter("Token", Current.getUtoken());
        params.addBodyParameter("OpUserID", Current.getIdString());
        params.addBodyParameter("EctID", dinnerDetail.getId() + "");
        // Op 0 requests applying. The cancel handler sends Op 3 to the same URL with the same
        // other fields.
        params.addBodyParameter("Op", 0 + "");
        HttpHelper.send(HttpRequest.HttpMethod.POST, Server.URL_APPLY_MANAGE, params, new DefaultServerCallback() {
            @Override
            protected void onSuccess(String data) {
                super.onSuccess(data);
                EventBus.getDefault().post(new DinnerApplyStateChangeEvent());
            }

            @Override
            protected void onFailure(String message) {
                super.onFailure(message);
            }
        });
    }
}
