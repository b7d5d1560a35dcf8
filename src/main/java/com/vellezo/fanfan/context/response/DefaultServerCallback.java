package com.vellezo.fanfan.context.response;

import android.app.Activity;

import java.lang.reflect.Type;

/**
 * 默认ServerCallback定义
 */
public class DefaultServerCallback extends ServerCallback<String> {
    /**
     * 构造函数
     */
    public DefaultServerCallback() {
    }

    /**
     * 构造函数
     *
     * @param activity 当前活动
     */
    public DefaultServerCallback(Activity activity) {
        // With an activity, parse and server errors are shown as warnings on it; without one they
        // are not shown.
        super(activity);
    }

    /**
     * webservice请求成功
     *
     * @param result 响应数据
     */
    @Override
    protected void onSuccess(String result) {
    }

    /**
     * 得到json解析的类型令牌
     *
     * @return 令牌
     */
    @Override
    protected Type getType() {
        // The data field is parsed as a plain string, so callers receive the raw JSON payload
        // without further mapping.
        return DEFAULT_TYPE;
    }
}
