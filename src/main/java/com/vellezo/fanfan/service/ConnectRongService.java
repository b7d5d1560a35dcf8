/*
 * Connects the current user to the RongIM service with the user's stored token and returns the
 * RongIM object that connect gives back. Callers get null when no user is set, when the token is
 * null or empty, or when connect throws.
 */
package com.vellezo.fanfan.service;

import android.util.Log;

import com.vellezo.fanfan.context.Current;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * 更新融云连接
 *
 */
public class ConnectRongService {

    /**
     * 获取融云操作对象
     * @return {@link RongIM}
     */
    public static RongIM getClient() {
        RongIM rongIM = null;
        try {
            if (Current.getUser() != null) {
                String token = Current.getUser().getToken();
                if (token != null && !"".equals(token)) {
                    // The callback only logs success. Errors passed to onError are dropped, so a
                    // caller cannot learn from here that the connection failed.
                    rongIM = RongIM.connect(token, new RongIMClient.ConnectCallback() {
                        @Override
                        public void onSuccess(String s) {
                            Log.i("融云连接。。。", "连接成功");

                        }
                        @Override
                        public void onError(RongIMClient.ConnectCallback.ErrorCode errorCode) {

                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rongIM;
    }
}
