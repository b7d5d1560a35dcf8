/*
 * Asks the server whether a dinner or date has already been released. The answer is posted as an
 * IsHaveReleasedDinnerOrDateEvent on the default EventBus rather than returned as the task's
 * result.
 */
package com.vellezo.fanfan.task;

import android.os.AsyncTask;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.vellezo.fanfan.context.config.Server;
import com.vellezo.fanfan.context.event.IsHaveReleasedDinnerOrDateEvent;
import com.vellezo.fanfan.context.helper.HttpHelper;
import com.vellezo.fanfan.context.response.DefaultServerCallback;

import de.greenrobot.event.EventBus;

/**
 * 检测是否已发布饭局或约会
 *
 */
public class IsHaveReleasedDinnerOrDateTask extends AsyncTask<String, Void, Void> {

    @Override
    protected Void doInBackground(String... params) {
        // params must hold at least three strings, in the order user id, city id, type; fewer
        // throw ArrayIndexOutOfBoundsException.
        RequestParams p = new RequestParams();
        p.addBodyParameter("UserID", params[0]);
        p.addBodyParameter("CityID", params[1]);
        p.addBodyParameter("Type", params[2]);

        HttpHelper.send(HttpRequest.HttpMethod.POST, Server.URL_HAVE_RELEASED_DINNER_OR_DATE, p, new DefaultServerCallback() {
            @Override
            protected void onSuccess(String data) {
                // A server success is posted as false and a server failure as true, and
                // subscribers must read the flag in that sense.
                EventBus.getDefault().post(new IsHaveReleasedDinnerOrDateEvent(false));
            }

            @Override
            protected void onFailure(String message) {
                EventBus.getDefault().post(new IsHaveReleasedDinnerOrDateEvent(true));
            }
        });
        return null;
    }
}
