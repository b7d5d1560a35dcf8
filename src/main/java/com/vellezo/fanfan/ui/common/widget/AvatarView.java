/*
 * A round avatar image that opens the bound user's detail page when tapped. Both constructors
 * register the view as its own click listener. setId is used to record the user id, which onClick
 * passes to UserDetailActivity as USER_ID.
 */
package com.vellezo.fanfan.ui.common.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.meg7.widget.CircleImageView;
import com.vellezo.fanfan.ui.account.UserDetailActivity;

/**
 * 用户头像。列表行在绑定时调用setId(用户ID)，点击头像打开该用户的详情页；
 * 调用方用setOnClickListener设置自己的点击事件时，取代默认的跳转。
 */
public class AvatarView extends CircleImageView implements View.OnClickListener {
    /**
     * 绑定的用户ID，0表示还没有绑定用户(此时点击不跳转)。
     */
    private int userId;

    public AvatarView(Context context) {
        super(context);
        init();
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // This is only the default listener, and a later setOnClickListener by the caller replaces
        // it.
        setOnClickListener(this);
    }

    /**
     * 调用方把用户ID作为View的id传入：只记下它作为点击时打开的用户，View自己的id不变(行布局的规则锚在它上面)。
     */
    @Override
    public void setId(int id) {
        this.userId = id;
    }

    public int getUserId() {
        return userId;
    }

    @Override
    public void onClick(View v) {
        // An id of 0 or below does nothing, so a view with no bound user ignores taps.
        if (userId > 0) {
            Intent intent = new Intent(getContext(), UserDetailActivity.class);
            intent.putExtra(UserDetailActivity.USER_ID, userId);
            getContext().startActivity(intent);
        }
    }
}
