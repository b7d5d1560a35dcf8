/*
 * One guide page: a full-screen background image with login, register and start buttons, where the
 * start button is only made visible on the last page. A click posts a GuideFinishEvent of type 0
 * (login or start) or type 1 (register), which GuideActivity handles. The constructor arguments
 * travel in the arguments Bundle and are read back in onCreate, so a page rebuilt through the
 * no-argument constructor gets the same image and flag.
 */
package com.vellezo.fanfan.ui.guide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.context.event.GuideFinishEvent;

import de.greenrobot.event.EventBus;

/**
 * 引导界面Fragment.
 * 
 */
public class GuideFragment extends Fragment {

	@ViewInject(R.id.startDatingButton)
	private Button startDatingButton;

	private GuideFinishEvent event;

	/**
	 * Both this field and isLast are filled in onCreate from the arguments Bundle, not in the
	 * constructors.
	 */
	private int backGroundResourceId;

	private boolean isLast;

	public GuideFragment(int backGroundResourceId) {
		this(backGroundResourceId, false);
	}

	/**
	 * For the framework, which rebuilds a restored page with it and hands the page its arguments
	 * again.
	 */
	public GuideFragment() {
	}

	public GuideFragment(int backGroundResourceId, boolean isLast) {
		// The keys written here must match the ones read in onCreate.
		Bundle arguments = new Bundle();
		arguments.putInt("backGroundResourceId", backGroundResourceId);
		arguments.putBoolean("isLast", isLast);
		setArguments(arguments);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.backGroundResourceId = getArguments().getInt("backGroundResourceId");
		this.isLast = getArguments().getBoolean("isLast");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_guide, container, false);
		ViewUtils.inject(this, view);
		initView(view);
		// One event object per created view is shared by both click handlers, which only change
		// its type before posting it.
		event = new GuideFinishEvent();
		return view;
	}

	/**
	 * 设置背景图.
	 * 
	 * @param view
	 */
	private void initView(View view) {
		view.setBackgroundResource(backGroundResourceId);
		// Only the last page changes the start button's visibility; the other pages keep whatever
		// the layout sets.
		if (isLast) {
			startDatingButton.setVisibility(Button.VISIBLE);
		}
	}

	/**
	 * 完成引导页显示，进入登录（登录按钮和最后一页的开始约饭按钮）.
	 * 
	 * @param view .
	 */
	@OnClick({R.id.loginButton, R.id.startDatingButton})
	public void onFinish(View view) {
		// Type 0 sends GuideActivity to login, whether the tap came from the login button or from
		// the last page's start button.
		event.setType(0);
		EventBus.getDefault().post(event);
	}

	/**
	 * 完成引导页显示，进入注册.
	 * 
	 * @param view .
	 */
	@OnClick(R.id.registerButton)
	public void onRegister(View view) {
		// Type 1 is any non-zero value, so GuideActivity opens registration.
		event.setType(1);
		EventBus.getDefault().post(event);
	}
}
