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
 * static boolean,true表示存在进行中的饭局
 */
public class IsHavaDinner {
    /**
     * Shared static result for all callers, written by whichever response arrives last.
     */
    static boolean isHave=false;
    /**
     * Returns at once with the value from an earlier request, because the HTTP call is
     * asynchronous and this call's answer lands later. The first call returns false.
     */
    public static boolean isHaveDinner(final int op){
            RequestParams requestParams = new RequestParams();
            requestParams.addBodyParameter("UserID", Current.getIdString());
            requestParams.addBodyParameter("Token", Current.getUtoken());
            requestParams.addBodyParameter("CityID", Shared.DinnerOverviewFilter.getCity(Current.getId()).code);
            requestParams.addBodyParameter("Type", String.valueOf(op));
            HttpHelper.send(HttpRequest.HttpMethod.POST, Server.URL_CHECK_RELEASED, requestParams, new ServerCallback<Boolean>() {
                @Override
                protected void onSuccess(Boolean data) {
                    isHave = data;
                }
                @Override
                protected Type getType() {
                    return new TypeToken<JsonResponse<Boolean>>() {}.getType();
                }
                @Override
                protected void onFailure(String message) {
                    // A failed request counts as having a dinner in progress, so the check leans
                    // toward blocking.
                    isHave =true;
                    super.onFailure(message);
                }
            });
        return isHave;
    }
}
