package com.vellezo.fanfan.ui.desktop;

import android.app.Notification;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.Toast;

import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.readystatesoftware.viewbadger.BadgeView;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.context.event.LocationChangedEvent;
import com.vellezo.fanfan.context.event.UserLogoutEvent;
import com.vellezo.fanfan.db.dao.PushMessageDao;
import com.vellezo.fanfan.service.ConnectRongService;
import com.vellezo.fanfan.task.AdvIsOpenTask;
import com.vellezo.fanfan.task.UpdateLocTask;
import com.vellezo.fanfan.task.UpdateVersionTask;
import com.vellezo.fanfan.ui.account.LoginActivity;
import com.vellezo.fanfan.ui.account.MeFragment;
import com.vellezo.fanfan.ui.dinner.DinnerFragment;
import com.vellezo.fanfan.ui.discovery.DiscoveryFragment;
import com.vellezo.fanfan.ui.message.MessageFragment;
import com.vellezo.fanfan.util.InternetUtil;

import de.greenrobot.event.EventBus;

import io.rong.imkit.RongIM;

public class DesktopActivity extends FragmentActivity {

    private static final String TAB_TAG = "TAB_TAG";
    private static final int MESSAGE_TAB_INDEX = 2;

    private long exitTime = 0;
    private BadgeView badgeView;

    private int unreadMessageCount = 0;

    @ViewInject(android.R.id.tabhost)
    private FragmentTabHost tabHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Resources resource = getResources();
        String pkgName = getPackageName();
        setContentView(R.layout.activity_desktop);
        ViewUtils.inject(this);
        EventBus.getDefault().register(this);

        //加载广告
        AdvIsOpenTask advIsOpenTask = new AdvIsOpenTask(this);
        advIsOpenTask.execute();

        initView(savedInstanceState);
        // 启动后台任务进行版本检测
        try {
            UpdateVersionTask updateVersionTask = new UpdateVersionTask(this);
            updateVersionTask.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
        //自定义消息通知栏样式
        CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(
                getApplicationContext(),
                resource.getIdentifier(
                        "notification_custom_builder", "layout", pkgName),
                resource.getIdentifier(
                        "notification_icon", "id", pkgName),
                resource.getIdentifier(
                        "notification_title", "id", pkgName),
                resource.getIdentifier(
                        "notification_text", "id", pkgName));
        cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
        cBuilder.setNotificationDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        cBuilder.setStatusbarIcon(this.getApplicationInfo().icon);
        cBuilder.setLayoutDrawable(resource.getIdentifier(
                "simple_notification_icon", "drawable", pkgName));
        //设置通知样式
        PushManager.setNotificationBuilder(this, 1, cBuilder);
    }

    @Override
    protected void onResume() {
        super.onResume();

        //连接融云服务器
        ConnectRongService.getClient();

        showUnreadMessageCount();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void showUnreadMessageCount() {
        try {
            unreadMessageCount =
                    (int) PushMessageDao.count() + RongIM.getInstance().getTotalUnreadCount();
        } catch (Exception e) {
            LogUtils.w(e);
        }
        badgeView.setText(String.valueOf(unreadMessageCount));
        if (unreadMessageCount > 0) {
            badgeView.show(true);
        } else {
            badgeView.hide(true);
        }
    }

    private void initView(Bundle savedInstanceState) {
        tabHost.setup(this, getSupportFragmentManager(), R.id.desktopTabContent);
        initTab(savedInstanceState);
        badgeView = new BadgeView(this, tabHost.getTabWidget(), MESSAGE_TAB_INDEX);
    }

    private void initTab(Bundle savedInstanceState) {
        tabHost.getTabWidget().setDividerDrawable(null);
        addTab(R.drawable.tab_dinner_selector, DinnerFragment.class);
        addTab(R.drawable.tab_discovery_selector, DiscoveryFragment.class);
        addTab(R.drawable.tab_message_selector, MessageFragment.class);
        addTab(R.drawable.tab_me_selector, MeFragment.class);
        if (savedInstanceState != null) {
            tabHost.setCurrentTabByTag(savedInstanceState.getString(TAB_TAG));
        }
    }

    private void addTab(int indicatorResourceId,
                        Class<? extends DesktopContentFragment> fragmentClass) {
        TabHost.TabSpec tabSpec = tabHost.newTabSpec(fragmentClass.getSimpleName())
                .setIndicator(getIndicatorView(indicatorResourceId));
        tabHost.addTab(tabSpec, fragmentClass, null);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString(TAB_TAG, tabHost.getCurrentTabTag());
    }

    private View getIndicatorView(int indicatorResourceId) {
        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(this)
                .inflate(R.layout.view_desktop_indicator, null);
        ImageView imageView = (ImageView) relativeLayout.findViewById(R.id.tabIconImageView);
        imageView.setImageResource(indicatorResourceId);
        return relativeLayout;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime > 2000)) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序",
                        Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                RongIM.getInstance().disconnect(true);
                finish();
                System.exit(0);
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 位置改变时上传位置
     */
    public void onEventMainThread(LocationChangedEvent locationChangedEvent) {
        if (locationChangedEvent.isSuccess() && InternetUtil.isNetworkConnected(this)) {
            try {
                new UpdateLocTask().execute();
            } catch (Throwable t) {
                //ignore
            }
        }
    }

    /**
     * 用户登出时跳转到登录页
     */
    public void onEventMainThread(UserLogoutEvent userLogoutEvent) {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        this.finish();
    }

}
