/*
 * Asks the server whether the current user has an ongoing dinner and reports the answer through
 * Callback. isHaveDinner posts the user ID, the token, the city stored for this user in the dinner
 * overview filter, and op as Type, then passes the parsed Boolean to the callback.
 */
package com.vellezo.fanfan.ui.discovery;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.vellezo.fanfan.context.Current;
import com.vellezo.fanfan.context.config.Server;
import com.vellezo.fanfan.context.config.Shared;
import com.vellezo.fanfan.context.helper.HttpHelper;
import com.vellezo.fanfan.context.response.JsonResponse;
import com.vellezo.fanfan.context.response.ServerCallback;

import java.lang.reflect.Type;

/**
 *  当前用户是否有进行中的饭局
 * 结果经 Callback 给出, true 表示存在进行中的饭局
 */
public class IsHavaDinner {
    /**
     * 查询的结果, 在服务器回复后(主线程)给出
     */
    public interface Callback {
        /**
         * isHave carries the server's answer, or true when the request fails.
         */
        void onResult(boolean isHave);
    }

    /**
     * Answers through the callback once the asynchronous request returns, so the caller decides on
     * this user's current state.
     */
    public static void isHaveDinner(final int op, final Callback callback){
            RequestParams requestParams = new RequestParams();
            requestParams.addBodyParameter("UserID", Current.getIdString());
            requestParams.addBodyParameter("Token", Current.getUtoken());
            requestParams.addBodyParameter("CityID", Shared.DinnerOverviewFilter.getCity(Current.getId()).code);
            requestParams.addBodyParameter("Type", String.valueOf(op));
            HttpHelper.send(HttpRequest.HttpMethod.POST, Server.URL_CHECK_RELEASED, requestParams, new ServerCallback<Boolean>() {
                @Override
                protected void onSuccess(Boolean data) {
                    callback.onResult(data);
                }
                @Override
                protected Type getType() {
                    return new TypeToken<JsonResponse<Boolean>>() {}.getType();
                }
                @Override
                protected void onFailure(String message) {
                    // A failed request reports true, the same as an existing dinner. The callback
                    // runs before super handles the failure message.
                    callback.onResult(true);
                    super.onFailure(message);
                }
            });
    }
}
