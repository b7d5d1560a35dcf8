/*
 * Loads a user's detail from the server and posts it as a LoadUserDetailEvent on the default
 * EventBus; the task itself returns nothing.
 */
package com.vellezo.fanfan.task;

import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.vellezo.fanfan.context.Current;
import com.vellezo.fanfan.context.config.Server;
import com.vellezo.fanfan.context.event.LoadUserDetailEvent;
import com.vellezo.fanfan.context.helper.HttpHelper;
import com.vellezo.fanfan.context.response.JsonResponse;
import com.vellezo.fanfan.context.response.ServerCallback;
import com.vellezo.fanfan.domain.accunt.UserDetail;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;

/**
 * 用户详情
 */
public class TaskLoadUserDetail extends AsyncTask<String, Void, Void> {
    @Override
    protected Void doInBackground(String... params) {
        RequestParams p = new RequestParams();
        // Expects two params: the id of the user being viewed first, then the viewer's id (the
        // Token belongs to the viewer).
        p.addBodyParameter("UserID",params[0]);
        // params[0] is sent as UserID and params[1] as BUserID, along with the current session
        // token. Fewer than two params throw ArrayIndexOutOfBoundsException.
        p.addBodyParameter("BUserID",params[1]);
        p.addBodyParameter("Token", Current.getUtoken());
        HttpHelper.send(HttpRequest.HttpMethod.POST, Server.URL_USER_DETAIL, p, new ServerCallback<UserDetail>() {
            @Override
            protected void onSuccess(UserDetail data) {
                EventBus.getDefault().post(new LoadUserDetailEvent(data));
            }

            @Override
            protected Type getType() {
                return new TypeToken<JsonResponse<UserDetail>>(){}.getType();
            }
        });
        return null;
    }
}
