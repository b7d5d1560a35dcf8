/*
 * Registers a global RongIM conversation listener so that tapping a user's portrait in a chat
 * opens UserDetailActivity for that user, while message taps return false and fall through to the
 * library's default handling.
 */
package com.vellezo.fanfan.util;

import android.content.Context;
import android.content.Intent;

import com.vellezo.fanfan.context.Current;
import com.vellezo.fanfan.ui.account.UserDetailActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

public class RongCloudUtils {

    public static void setConversationBehaviorListener() {
        RongIM.setConversationBehaviorListener(new RongIM.ConversationBehaviorListener() {
            @Override
            public boolean onClickUserPortrait(Context context, RongIMClient.ConversationType conversationType, RongIMClient.UserInfo userInfo) {
                Intent toUserDetail = new Intent(context, UserDetailActivity.class);

                // The portrait's user id string is parsed as an integer and passed under
                // "USER_ID"; a non-numeric id makes parseInt throw NumberFormatException.
                toUserDetail.putExtra("USER_ID", Integer.parseInt(userInfo.getUserId())
                        == Current.getId() ? Current.getId() : Integer.parseInt(userInfo.getUserId()));

                context.startActivity(toUserDetail);

                return true;
            }

            @Override
            public boolean onClickMessage(Context context, RongIMClient.Message message) {
                return false;
            }
        });
    }
}
