/*
 * Fills in the shared action bar layout for activities built on AbstractActionBarActivity. It
 * binds the title, menu icon, menu text and menu container, and shows getActionBarTitle. Taps on
 * the back area go to onGoBack and taps on the menu go to onActionbarMenuClick. Both the back area
 * and the system back key finish the activity by default.
 */
package com.vellezo.fanfan.ui.common.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellezo.fanfan.R;

public abstract class DefaultActionBarActivity extends AbstractActionBarActivity {

    protected TextView actionbarTitleTextView;
    protected ImageView actionbarMenuIcon;
    protected TextView actionbarMenuText;
    protected LinearLayout actionbarMenu;

    @Override
    protected int getActionBarCustomViewLayout() {
        return R.layout.actionbar_default;
    }

    /**
     * 初始化CustomView相应的事件
     */
    @Override
    protected void initActionBarView() {
        actionbarTitleTextView = (TextView) actionBarView.findViewById(R.id.actionbarTitleTextView);
        actionbarMenuIcon = (ImageView) actionBarView.findViewById(R.id.actionbarMenuIcon);
        actionbarMenuText = (TextView) actionBarView.findViewById(R.id.actionbarMenuText);
        actionbarMenu = (LinearLayout) actionBarView.findViewById(R.id.actionbarMenu);
        actionbarTitleTextView.setText(getActionBarTitle());
        actionBarView.findViewById(R.id.actionbarBackLinearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGoBack();
            }
        });
        actionbarMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onActionbarMenuClick();
            }
        });
    }

    /**
     * actionbar菜单的点击触发事件
     */
    protected void onActionbarMenuClick() {

    }

    /**
     * 返回ActionBar标题名称
     */
    protected abstract String getActionBarTitle();

    /**
     * 返回到前一个活动
     */
    protected void onGoBack() {
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
