/*
 * Shows the discovery page and reloads it on every resume by posting the current user's id and
 * token to the server. The returned DiscoveryBean decides whether the who-viewed-me entry shows a
 * red dot and a head image. It does this by comparing the bean's date with a date saved for each
 * user in Shared. Opening the who-viewed-me entry saves the latest date and hides the dot, so the
 * next load compares equal. Entry clicks check connectivity first, then launch
 * CommonContainerActivity or the restaurant selector with intent extras.
 */
package com.vellezo.fanfan.ui.discovery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.vellezo.fanfan.context.config.Shared;
import com.vellezo.fanfan.context.helper.CroutonHelper;
import com.vellezo.fanfan.context.helper.DialogHelper;
import com.vellezo.fanfan.context.helper.HttpHelper;
import com.vellezo.fanfan.context.helper.ImageHelper;
import com.vellezo.fanfan.context.response.JsonResponse;
import com.vellezo.fanfan.context.response.ServerCallback;
import com.vellezo.fanfan.domain.discovery.DiscoveryBean;
import com.vellezo.fanfan.ui.desktop.DesktopContentFragment;
import com.vellezo.fanfan.ui.restaurant.SelectRestaurantActivity;
import com.vellezo.fanfan.util.ActionBarUtil;
import com.vellezo.fanfan.util.InternetUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class DiscoveryFragment extends DesktopContentFragment {

	// ===========================================================
	// Fields
	// ===========================================================
	@ViewInject(R.id.actionbarTitleTextView)
	private TextView actionbarTitleTextView;
	private Context context;
	/**
	 * Last successful server result; stays null until a load succeeds, and onWhoSeeMe then reads
	 * its date.
	 */
	private DiscoveryBean discoveryBean;

	@ViewInject(R.id.discoverySeeMeRelativeLayout)
	private RelativeLayout discoverySeeMeRelativeLayout;
	@ViewInject(R.id.hongdianImageView)
	private ImageView hongdianImageView;
	@ViewInject(R.id.seeMeUserHeadImageView)
	private CircleImageView seeMeUserHeadImageView;

	/**
	 * makeIntent forwards this as DINNERS_COUNT, but only for non-negative tp values.
	 */
	private ArrayList<String> myDinnersCount;

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}

	@Override
	protected int getViewLayout() {
		return R.layout.fragment_content_discovery;
	}

	@Override
	protected void initActionBar() {
		ActionBarUtil.setCustomView(this, R.layout.actionbar_title);
		actionbarTitleTextView.setText(R.string.ui_title_discovery);
	}

	@Override
	protected void initView() {

	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on every resume refreshes the red dot after the user returns from the
		// who-viewed-me screen.
		loadDiscovery();
	}

	// ===========================================================
	// Methods
	// ===========================================================
	@OnClick(R.id.discoveryRestaurantRelativeLayout)
	public void onRestaurantList(View v) {
		if (!InternetUtil.isNetworkConnected(getActivity())) {
			CroutonHelper.info(getActivity(), "网络已断开连接，请检查网络");
		} else {
			Intent intent = new Intent(context, SelectRestaurantActivity.class);
			// The city code comes from the current user's saved overview filter, and FROM_RELEASE
			// is passed as false from this entry.
			intent.putExtra("CITY_CODE", Shared.DinnerOverviewFilter.getCity(Current.getId()).code);
			intent.putExtra("FROM_RELEASE", false);
			startActivity(intent);
		}
	}

	@OnClick(R.id.discoverySeeMeRelativeLayout)
	public void onWhoSeeMe(View view) {
		if (!InternetUtil.isNetworkConnected(getActivity())) {
			CroutonHelper.info(getActivity(), "网络已断开连接，请检查网络");
		} else {
			// 数据未加载成功时不记录日期
			if (discoveryBean != null) {
				Shared.DinnerOverviewFilter.setDiscoverDate(Current.getId(), discoveryBean.getDate());
			}
			// The dot is hidden at once, without waiting for a reload.
			hongdianImageView.setVisibility(View.GONE);
			// TP_WHO is negative, so makeIntent sends an empty url and no dinner counts.
			startActivity(makeIntent(CommonContainerActivity.TP_WHO));
		}
	}

	private Intent makeIntent(int tp) {
		return makeIntent("", tp);
	}

	private Intent makeIntent(String url, int tp) {

		Intent intent = new Intent(context, CommonContainerActivity.class);
		// Only the dinner types, whose tabs show counts, get the count list.
		if (tp >= 0) {
			intent.putStringArrayListExtra(CommonContainerActivity.DINNERS_COUNT, myDinnersCount);
		}
		intent.putExtra(CommonContainerActivity.ARG_URL, url);
		intent.putExtra(CommonContainerActivity.ARG_TP, tp);
		return intent;
	}

	public void loadDiscovery() {
		if (!InternetUtil.isNetworkConnected(getActivity())) {
			CroutonHelper.info(getActivity(), "网络已断开连接，请检查网络");
		} else {

			RequestParams requestParams = new RequestParams();
			requestParams.addBodyParameter("UserID", Current.getIdString());
			requestParams.addBodyParameter("Token", Current.getUtoken());
			// The callback manages the loading dialog: it is shown in onStart and dismissed on
			// both success and failure.
			HttpHelper.send(HttpRequest.HttpMethod.POST, Server.URL_USERFIND_INFO, requestParams,
					new ServerCallback<DiscoveryBean>() {

						@Override
						public void onStart() {
							super.onStart();
							DialogHelper.showLoading(getActivity(), "正在加载...", false);
						}

						@Override
						protected void onSuccess(DiscoveryBean data) {

							discoveryBean = data;
							// ShowData runs before the dialog is dismissed, and it returns early
							// for null data or a detached fragment.
							ShowData(data);
							DialogHelper.dismissLoading(getActivity());
						}

						@Override
						protected void onFailure(String msg) {
							super.onFailure(msg);
							DialogHelper.dismissLoading(getActivity());
						}

						@Override
						protected Type getType() {
							// Gives the parser the full wrapper type JsonResponse<DiscoveryBean>,
							// so the payload is read as a DiscoveryBean.
							return new TypeToken<JsonResponse<DiscoveryBean>>() {
							}.getType();
						}
					});

		}
	}

	public void ShowData(DiscoveryBean dis) {

		// isAdded guards against a response that arrives after the fragment has been detached from
		// its activity.
		if (dis == null || !isAdded()) {
			return;
		}

		// An empty server date leaves the dot and head image as they were.
		if (dis != null && !"".equals(dis.getDate())) {
			String LastDate = Shared.DinnerOverviewFilter.getDiscoverDate(Current.getId());
			// When a date is saved, a server date that differs from it shows the dot and the head
			// image from getImg, and an equal date hides both.
			if (LastDate != null && !"".equals(LastDate)) {
				if (!dis.getDate().equals(LastDate)) {
					hongdianImageView.setVisibility(View.VISIBLE);
					seeMeUserHeadImageView.setVisibility(View.VISIBLE);
					ImageHelper.displayImg(seeMeUserHeadImageView, dis.getImg());
				} else {
					hongdianImageView.setVisibility(View.GONE);
					seeMeUserHeadImageView.setVisibility(View.GONE);
				}
			} else {
				// No date has been saved for this user yet, e.g. before the entry was ever opened,
				// so the dot is shown without a head image.
				hongdianImageView.setVisibility(View.VISIBLE);
				seeMeUserHeadImageView.setVisibility(View.GONE);
			}
		}

	}

	@OnClick(R.id.discoveryOtherRelativeLayout)
	protected void onOther(View view) {
		// Only shows an info message; no screen is opened.
		CroutonHelper.info(getActivity(), "功能正在开发中...");
	}

}
