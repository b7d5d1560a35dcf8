/*
 * Lists open wait-for-dinner posts from the server for the base overview fragment, supplying its
 * list view, adapter, loader, filter screen and check type. load builds a request from the current
 * user's saved filter (city, age range, gender and payment type) with pages of 20. setData merges
 * each page into waitForDinnerList, which the single adapter reads. A filter change event only
 * sets needReload, and tapping a row opens the detail screen for that post.
 */
package com.vellezo.fanfan.ui.dinner.overview;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.context.Current;
import com.vellezo.fanfan.context.config.Server;
import com.vellezo.fanfan.context.config.Shared;
import com.vellezo.fanfan.context.event.WaitForDinnerFilterChangedEvent;
import com.vellezo.fanfan.context.helper.CroutonHelper;
import com.vellezo.fanfan.context.helper.HttpHelper;
import com.vellezo.fanfan.context.response.JsonResponse;
import com.vellezo.fanfan.context.response.ServerCallback;
import com.vellezo.fanfan.domain.dinner.WaitForDinner;
import com.vellezo.fanfan.ui.dinner.adapter.WaitForDinnerOverviewAdapter;
import com.vellezo.fanfan.ui.dinner.detail.WaitForDinnerDetailActivity;
import com.vellezo.fanfan.util.InternetUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class WaitForDinnerOverviewFragment extends
		AbstractDinnerOverviewFragment {

	/**
	 * Intent extra key under which the post id is passed to the detail screen.
	 */
	public static final String WAIT_ID = "WAIT_ID";

	@ViewInject(R.id.dinnerListView)
	private PullToRefreshListView dinnerListView;

	@ViewInject(R.id.dinnerEmptyTextView)
	private TextView dinnerEmptyTextView;

	@ViewInject(R.id.releaseImageView)
	private ImageView releaseImageView;

	private WaitForDinnerOverviewAdapter adapter;

	private List<WaitForDinner> waitForDinnerList = new ArrayList<WaitForDinner>();

	@Override
	protected PullToRefreshListView getDinnerListView() {
		return dinnerListView;
	}


	@Override
	protected void initView() {

	}

	@OnClick(R.id.releaseImageView)
	public void onRelease(View view) {
		checkReleased();
	}



	@Override
	protected ListAdapter getDinnerListAdapter() {
		// Created once and reused, so every page merges into the same list instance. setData
		// notifies this field, so this method must have run before the first response.
		if (adapter == null) {
			adapter = new WaitForDinnerOverviewAdapter(getActivity(),
					waitForDinnerList);

		}
		return adapter;
	}


	@Override
	protected void load(final boolean clear, int page) {
		if (!InternetUtil.isNetworkConnected(getActivity())) {
			CroutonHelper.info(getActivity(), "网络已断开连接，请检查网络");
			// Ends the pull indicator even though no request is made; otherwise the refresh would
			// never complete.
			dinnerListView.onRefreshComplete();
		} else {
			// Filter values are looked up by this user id, so each account keeps its own settings.
			int id = Current.getId();
			RequestParams requestParams = new RequestParams();
			requestParams.addBodyParameter("StartIndex", String.valueOf(page));
			requestParams.addBodyParameter("PageSize", String.valueOf(20));
			requestParams.addBodyParameter("CityID", Shared.DinnerOverviewFilter
					.getCity(id).code);
			requestParams.addBodyParameter("Age", String.valueOf(Shared.DinnerOverviewFilter.getWaitForAgeRange(id).getValue()));
			requestParams.addBodyParameter("Sex",  String.valueOf(Shared.DinnerOverviewFilter.getWaitForGender(id).getValue()));
			// Date is fixed at 0, and AreaName and Lkdishes are sent empty, so of the filter only
			// city, age, gender and cost vary between requests.
			requestParams.addBodyParameter("Date", String.valueOf(0));
			requestParams.addBodyParameter("Cost", String.valueOf(Shared.DinnerOverviewFilter.getWaitForPayTye(id).getValue()));
			requestParams.addBodyParameter("AreaName","");
			requestParams.addBodyParameter("Lkdishes","");
			requestParams.addBodyParameter("Token", Current.getUtoken());
			requestParams.addBodyParameter("UserID", String.valueOf(id));
			HttpHelper.send(HttpRequest.HttpMethod.POST, Server.URL_WAIT_FOR_DINNER_LIST,requestParams,
					new ServerCallback<List<WaitForDinner>>(getActivity()) {

						@Override
						protected Type getType() {
							return new TypeToken<JsonResponse<List<WaitForDinner>>>() {
							}.getType();
						}

						@Override
						protected void onSuccess(List<WaitForDinner> dataList) {
							// When clear is set, the list is emptied so the page replaces the list
							// rather than extending it.
							if (clear) {
								waitForDinnerList.clear();
							}
							setData(dataList);
							onLoadComplete(waitForDinnerList.size());
							dinnerListView.onRefreshComplete();
						}

						@Override
						protected void onFailure(String message) {
							// Even on failure, the current count is reported and refreshing is
							// stopped before the base callback handles the message.
							onLoadComplete(waitForDinnerList.size());
							dinnerListView.onRefreshComplete();
							super.onFailure(message);
						}
					});
		}
	}

	private class WaitForDinnerComparator implements
			Comparator<WaitForDinner> {

		@Override
		public int compare(WaitForDinner lhs, WaitForDinner rhs) {
			return 0;
		}

		@Override
		public boolean equals(Object object) {
			return false;
		}



	}

	private void setData(List<WaitForDinner> dataList) {
		// removeAll then addAll moves posts equal to ones already held to the end instead of
		// listing them twice; equality comes from WaitForDinner.equals.
		waitForDinnerList.removeAll(dataList);
		waitForDinnerList.addAll(dataList);
		Collections.sort(waitForDinnerList, new WaitForDinnerComparator());
		adapter.notifyDataSetChanged();
		// The empty text shows only when nothing is left after the merge, for example a first page
		// with no posts.
		dinnerEmptyTextView.setVisibility(waitForDinnerList.size() == 0 ? View.VISIBLE : View.GONE);
	}


	public void onEventMainThread(WaitForDinnerFilterChangedEvent event) {
		// needReload is declared in the base class; the event only marks the list as stale and
		// starts no load here.
		needReload = true;
	}

	@Override
	public Class<?> getFilterActivity() {
		return WaitForDinnerFilterActivity.class;
	}

	@OnItemClick(R.id.dinnerListView)
	public void onCheckWaitForDinnerInfo(final AdapterView<?> parent, View view,
			int position, long id) {
		Intent intent = new Intent(getActivity(), WaitForDinnerDetailActivity.class);
		// Positions are one past the list index, so position 1 opens entry 0; its id and user name
		// go to the detail screen.
		intent.putExtra(WAIT_ID, waitForDinnerList.get(position-1).getId());
		intent.putExtra("UserName", waitForDinnerList.get(position-1).getUserName());
		startActivity(intent);
	}

	@Override
	protected String getCheckType() {
		return "2";
	}
}
