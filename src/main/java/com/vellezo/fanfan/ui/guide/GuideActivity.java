/*
 * Shows a four-page swipeable intro with a circle page indicator. When any page posts a
 * GuideFinishEvent, it clears the first-launch flag, opens either the login or the registration
 * screen, and closes itself. The annotated view fields are filled by injection before initView
 * uses them. The EventBus subscription lasts from onCreate to onDestroy.
 */
package com.vellezo.fanfan.ui.guide;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.viewpagerindicator.CirclePageIndicator;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.context.AppContext;
import com.vellezo.fanfan.context.event.GuideFinishEvent;
import com.vellezo.fanfan.ui.account.LoginActivity;
import com.vellezo.fanfan.ui.account.RegisterActivity;
import com.vellezo.fanfan.ui.guide.adapter.GuideAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动时引导页.
 *
 */
public class GuideActivity extends FragmentActivity {

	@ViewInject(R.id.guideViewPager)
	private ViewPager guideViewPager;

	@ViewInject(R.id.guideIndicator)
	private CirclePageIndicator guideIndicator;

	private GuideAdapter guideAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_guide);
		// Injection must follow setContentView so the annotated fields are found in the inflated
		// layout, and must come before initView, which dereferences them.
		ViewUtils.inject(this);
		initView();

		// Registered here so the GuideFinishEvent posted from any page's buttons reaches this
		// activity on the main thread; it is unregistered in onDestroy.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * 初始化界面.
	 */
	private void initView() {
		List<Fragment> fragmentList = new ArrayList<Fragment>();
		// Only the fourth page is the last, the one that shows the start button.
		fragmentList.add(new GuideFragment(R.drawable.guide1, false));
		fragmentList.add(new GuideFragment(R.drawable.guide2, false));
		fragmentList.add(new GuideFragment(R.drawable.guide3, false));
		fragmentList.add(new GuideFragment(R.drawable.guide4, true));
		// The adapter serves the four pages in list order, so page index 3 is the last page.
		guideAdapter = new GuideAdapter(getSupportFragmentManager(),
				fragmentList);
		guideViewPager.setAdapter(guideAdapter);
		// The indicator reads the pager's adapter to draw one dot per page, so the pager needs its
		// adapter before this call.
		guideIndicator.setViewPager(guideViewPager);
	}

	/**
	 * 选择注册登录.
	 * 
	 * @param event
	 */
	public void onEventMainThread(GuideFinishEvent event) {
		// 0 为登录，其余为注册
		if (event.getType() == 0) {
			// Both branches clear the first-launch flag before leaving, and finish() takes the
			// guide off the back stack, so Back from login or register does not return to it.
			AppContext.setFirst(false);
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			finish();
		} else {
			AppContext.setFirst(false);
			Intent intent = new Intent(this, RegisterActivity.class);
			startActivity(intent);
			finish();
		}
	}
}
