/*
 * Shows the signed-in user's profile page: avatar, name, number, balance, level and three dinner
 * totals. initView disables the three dinner entries and fires two POST requests, each carrying
 * the current user id and token. loadBaseInfo's callback fills the profile views through ShowInfo.
 * loadMyDinnerInfo's callback writes the totals through ShowData, keeps them in myDinnersCount and
 * re-enables the entries. Because onResume calls initView, both requests run again on every return
 * to this fragment. Click handlers open other screens, and the dinner and favorite handlers build
 * their intents through makeIntent.
 */
package com.vellezo.fanfan.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.meg7.widget.CircleImageView;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.context.Current;
import com.vellezo.fanfan.context.config.Server;
import com.vellezo.fanfan.context.helper.CroutonHelper;
import com.vellezo.fanfan.context.helper.DialogHelper;
import com.vellezo.fanfan.context.helper.HttpHelper;
import com.vellezo.fanfan.context.helper.ImageHelper;
import com.vellezo.fanfan.context.response.JsonResponse;
import com.vellezo.fanfan.context.response.ServerCallback;
import com.vellezo.fanfan.domain.discovery.DiscoveryBean;
import com.vellezo.fanfan.domain.myinfo.MyInfoBean;
import com.vellezo.fanfan.ui.common.widget.LevelView;
import com.vellezo.fanfan.ui.desktop.DesktopContentFragment;
import com.vellezo.fanfan.ui.discovery.CommonContainerActivity;
import com.vellezo.fanfan.ui.pay.AccountOverview;
import com.vellezo.fanfan.ui.setting.SettingActivity;
import com.vellezo.fanfan.util.ActionBarUtil;
import com.vellezo.fanfan.util.InternetUtil;

import java.util.ArrayList;

/**
 * 个人信息界面
 *
 */
public class MeFragment extends DesktopContentFragment {
	/**
	 * Set from the loadBaseInfo response just before ShowInfo runs.
	 */
	private MyInfoBean myinfo;
	/**
	 * Set from the loadMyDinnerInfo response just before ShowData runs.
	 */
	private DiscoveryBean discoveryBean;
	// 个人信息
	@ViewInject(R.id.userInfoHeadImageView)
	private CircleImageView userInfoHeadImageView;
	@ViewInject(R.id.userInfoNameTextView)
	private TextView userInfoNameTextView;
	@ViewInject(R.id.levelView)
	private LevelView levelView;
	@ViewInject(R.id.userInfoFanFanNumberTextView)
	private TextView userInfoFanFanNumberTextView;
	@ViewInject(R.id.userInfoAccountTextView)
	private TextView userInfoAccountTextView;
	@ViewInject(R.id.actionbarTitleTextView)
	private TextView actionbarTitleTextView;

	@ViewInject(R.id.sendDinnerTotalRelativeLayout)
	private LinearLayout sendDinnerTotalRelativeLayout;// 发起饭约
	@ViewInject(R.id.baoMingDinnerTotalRelativeLayout)
	private LinearLayout baoMingDinnerTotalRelativeLayout;// 报名饭约
	@ViewInject(R.id.canYuDinnerTotalRelativeLayout)
	private LinearLayout canYuDinnerTotalRelativeLayout;// 参与饭约

	// 总饭约
	@ViewInject(R.id.sendTotalDinnerTextView)
	private TextView sendTotalDinnerTextView;// 发起饭约
	@ViewInject(R.id.baoMingTotalDinnerTextView)
	private TextView baomingTotalDinnerTextView;// 报名饭约
	@ViewInject(R.id.canYuTotalDinnerTextView)
	private TextView CanYuTotalDinnerTextView;// 参与饭约

	/**
	 * Holds the three totals in the order sent, sign-up, attend, as strings, and is handed to
	 * CommonContainerActivity by makeIntent. It stays null until the first successful ShowData,
	 * which is also when the three entries that pass it are enabled.
	 */
	private ArrayList<String> myDinnersCount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getViewLayout() {
		return R.layout.fragment_content_me;
	}

	@Override
	protected void initActionBar() {
		ActionBarUtil.setCustomView(this, R.layout.actionbar_title);
		actionbarTitleTextView.setText(R.string.ui_title_me);
	}

	@Override
	protected void initView() {
		// The three dinner entries start disabled (the layout's android:enabled leaves them
		// enabled); ShowData enables them once the counts are in.
		sendDinnerTotalRelativeLayout.setEnabled(false);
		baoMingDinnerTotalRelativeLayout.setEnabled(false);
		canYuDinnerTotalRelativeLayout.setEnabled(false);
		// 设置开始我的发布数据
		loadBaseInfo();
		loadMyDinnerInfo();
	}

	/**
	 * When offline it only shows a notice and sends no request, so the profile views keep whatever
	 * they showed before. Unlike loadMyDinnerInfo, it shows no loading dialog.
	 */
	public void loadBaseInfo() {
		if (!InternetUtil.isNetworkConnected(getActivity())) {
			CroutonHelper.info(getActivity(), "网络已断开连接，请检查网络");
			return;
		}
		int id = Current.getId();
		RequestParams params = new RequestParams();
		params.addBodyParameter("UserID", String.valueOf(id));
		params.addBodyParameter("Token", Current.getUtoken());
		// getType hands Gson the full generic JsonResponse<MyInfoBean> type through a TypeToken,
		// because erasure would otherwise lose the MyInfoBean argument.
		HttpHelper.send(HttpRequest.HttpMethod.POST, Server.URL_HOMEPAGE_INFO, params,
				new ServerCallback<MyInfoBean>(getActivity()) {

					@Override
					protected void onSuccess(MyInfoBean data) {
						MeFragment.this.myinfo = data;
						ShowInfo(data);
					}

					@Override
					protected java.lang.reflect.Type getType() {
						return new TypeToken<JsonResponse<MyInfoBean>>() {
						}.getType();
					}
				});

	}

	public void loadMyDinnerInfo() {
		if (!InternetUtil.isNetworkConnected(getActivity())) {
			CroutonHelper.info(getActivity(), "网络已断开连接，请检查网络");
			return;
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("UserID", Current.getIdString());
		params.addBodyParameter("Token", Current.getUtoken());
		HttpHelper.send(HttpRequest.HttpMethod.POST, Server.URL_USERFIND_INFO, params,
				new ServerCallback<DiscoveryBean>() {

					// The loading dialog shown here is dismissed in both onSuccess and onFailure,
					// so each finished request closes it.
					public void onStart() {
						super.onStart();
						DialogHelper.showLoading(getActivity(), "正在加载...",
								false);
					}

					@Override
					protected void onSuccess(DiscoveryBean data) {
						MeFragment.this.discoveryBean = data;
						ShowData(data);
						// Dismissed only after ShowData, so the dialog stays up while the totals
						// are written.
						DialogHelper.dismissLoading(getActivity());
					};

					@Override
					protected void onFailure(String message) {
						super.onFailure(message);
						DialogHelper.dismissLoading(getActivity());
					}

					@Override
					protected java.lang.reflect.Type getType() {
						return new TypeToken<JsonResponse<DiscoveryBean>>() {
						}.getType();
					}
				});
	}

	public void ShowData(DiscoveryBean data) {
		// Skips everything if the fragment is no longer added when the response arrives, or if
		// data is null. In both cases the entries stay disabled and myDinnersCount keeps its
		// previous contents.
		if (data != null && isAdded()) {
			// Concatenation turns each count into text; a count of 3 becomes "3".
			String sendCount = "" + data.getAEcount();
			String signUpCount = "" + data.getBEcount();
			String attendCount = "" + data.getCEcount();
			sendTotalDinnerTextView.setText(sendCount);// 发起饭约
			baomingTotalDinnerTextView.setText(signUpCount);// 报名饭约
			CanYuTotalDinnerTextView.setText(attendCount);// 参与饭约

			// The list is reused and cleared rather than appended to, so it holds exactly three
			// entries no matter how many resumes have reloaded it.
			if (myDinnersCount == null)
				myDinnersCount = new ArrayList<String>();
			else
				myDinnersCount.clear();
			myDinnersCount.add(sendCount);
			myDinnersCount.add(signUpCount);
			myDinnersCount.add(attendCount);

			sendDinnerTotalRelativeLayout.setEnabled(true);
			baoMingDinnerTotalRelativeLayout.setEnabled(true);
			canYuDinnerTotalRelativeLayout.setEnabled(true);
		}
	}

	@OnClick(R.id.favoriteRelativeLayout)
	public void onFavorite(View v) {
		if (!InternetUtil.isNetworkConnected(getActivity())) {
			CroutonHelper.info(getActivity(), "网络已断开连接，请检查网络");
			return;
		}
		// A negative tp makes makeIntent leave out DINNERS_COUNT, and the URL is empty.
		startActivity(makeIntent(-10));
	}

	private Intent makeIntent(int tp) {
		return makeIntent("", tp);
	}

	/**
	 * Each intent carries ARG_URL and ARG_TP. For example, makeIntent(URL_MYECTL_LIST, 1) also
	 * attaches the three totals as DINNERS_COUNT because 1 >= 0. A tp of -10 adds only the two
	 * plain extras.
	 */
	private Intent makeIntent(String url, int tp) {
		Intent intent = new Intent(getActivity(), CommonContainerActivity.class);
		// 如果传过来的是负数, 说明无需改变默认的DINNERS_COUNT数据
		if (tp >= 0)
			intent.putStringArrayListExtra("DINNERS_COUNT", myDinnersCount);
		intent.putExtra("ARG_URL", url);
		intent.putExtra("ARG_TP", tp);
		return intent;
	}

	@OnClick(R.id.sendDinnerTotalRelativeLayout)
	public void onReleasedDinnerList(View v) {
		if (!InternetUtil.isNetworkConnected(getActivity())) {
			CroutonHelper.info(getActivity(), "网络已断开连接，请检查网络");
			return;
		}
		// All three dinner entries use the same list URL and differ only in ARG_TP: 0 for sent, 1
		// for sign-up, 2 for attend.
		startActivity(makeIntent(Server.URL_MYECTL_LIST, 0));
	}

	@OnClick(R.id.baoMingDinnerTotalRelativeLayout)
	public void onAppliedDinnerList(View v) {
		if (!InternetUtil.isNetworkConnected(getActivity())) {
			CroutonHelper.info(getActivity(), "网络已断开连接，请检查网络");
			return;
		}
		startActivity(makeIntent(Server.URL_MYECTL_LIST, 1));
	}

	@OnClick(R.id.canYuDinnerTotalRelativeLayout)
	public void onAcceptedDinnerList(View v) {
		if (!InternetUtil.isNetworkConnected(getActivity())) {
			CroutonHelper.info(getActivity(), "网络已断开连接，请检查网络");
			return;
		}
		startActivity(makeIntent(Server.URL_MYECTL_LIST, 2));
	}

	/**
	 * The avatar and name are read from Current.getUser(), not from the response. Only the fan
	 * number, balance and level come from data, and the balance is shown as "￥" followed by
	 * String.valueOf of getBill().
	 */
	public void ShowInfo(MyInfoBean data) {
		ImageHelper.displayAvatar(userInfoHeadImageView, Current.getUser()
				.getImg());
		userInfoNameTextView.setText(Current.getUser().getUsername());
		userInfoFanFanNumberTextView.setText(data.getFanID());
		userInfoAccountTextView.setText("￥" + String.valueOf(data.getBill()));

		levelView.setLevel(data.getLevel());
	}

	/*
	 * 编辑个人信息页面
	 */
	@OnClick(R.id.userInfoDetailHighRelativeLayout)
	private void onUserInfoDetail(View v) {
		Intent intent = new Intent(getActivity(), UserDetailActivity.class);
		intent.putExtra("USER_ID", Current.getId());
		startActivity(intent);
	}
	
	/**
	 * The account row and the level row below both open AccountOverview.
	 */
	@OnClick(R.id.accountRelativeLayout)
	private void onAccount(View v) {
		Intent toaccount = new Intent(getActivity(), AccountOverview.class);
		startActivity(toaccount);
	}

	@OnClick(R.id.levelRelativeRelativeLayout)
	private void onLevel(View v) {
		Intent toaccount = new Intent(getActivity(), AccountOverview.class);
		startActivity(toaccount);
	}
	
	@OnClick(R.id.securityRelativeLayout)
	private void onSecurity(View v) {
		// The security row opens the blacklist screen.
		Intent touserlist = new Intent(getActivity(), UserBlackListActivity.class);
		startActivity(touserlist);
	}
	
	@OnClick(R.id.settingRelativeLayout)
	private void onSetting(View v) {
		Intent toSetting = new Intent(getActivity(), SettingActivity.class);
		startActivity(toSetting);
	}

	/**
	 * initView runs before super.onResume, so each resume disables the dinner entries again and
	 * refetches the profile and the totals.
	 */
	@Override
	public void onResume() {
		initView();
		super.onResume();
	}
	
}
