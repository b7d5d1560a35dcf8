/*
 * Shows the dinner list filtered by the current user's saved filter, with an optional
 * auto-advancing banner above it, for a base fragment that drives refresh and reload. load reads
 * each filter value from Shared.DinnerOverviewFilter by user id and posts it with the paging
 * values; replies merge into dinnerList, which the adapter shows and item clicks read. initView
 * builds seven banner pages and their seven dots. A single-thread scheduler bumps currPage and
 * hands it to a Handler, which moves the pager on the thread that created the fragment.
 * onDestroyView stops the scheduler and drops pending messages, and a filter change event only
 * flags the base to reload.
 */
package com.vellezo.fanfan.ui.dinner.overview;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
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
import com.vellezo.fanfan.context.event.DinnerFilterChangedEvent;
import com.vellezo.fanfan.context.helper.CroutonHelper;
import com.vellezo.fanfan.context.helper.HttpHelper;
import com.vellezo.fanfan.context.response.JsonResponse;
import com.vellezo.fanfan.context.response.ServerCallback;
import com.vellezo.fanfan.domain.dinner.Dinner;
import com.vellezo.fanfan.ui.banner.BannerActivity;
import com.vellezo.fanfan.ui.dinner.adapter.DinnerOverviewAdapter;
import com.vellezo.fanfan.ui.dinner.adapter.ViewPageAdapter;
import com.vellezo.fanfan.ui.dinner.detail.DinnerDetailActivity;
import com.vellezo.fanfan.util.InternetUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class DinnerOverviewFragment extends AbstractDinnerOverviewFragment {

	@ViewInject(R.id.dinnerListView)
	private PullToRefreshListView dinnerListView;
	@ViewInject(R.id.dinnerEmptyTextView)
	private TextView dinnerEmptyTextView;
	@ViewInject(R.id.releaseImageView)
	private ImageView releaseImageView;

	// 滚动banner
	private ViewPageAdapter bannerAdapter;
	@ViewInject(R.id.headviewpager)
	private ViewPager headviewpager;
	@ViewInject(R.id.bannerRelativeLayout)
	private RelativeLayout bannerRelativeLayout;
	@ViewInject(R.id.deleteImage)
	private ImageView deleteImage;
	// 点样式
	@ViewInject(R.id.dot1)
	private View dot1;
	@ViewInject(R.id.dot2)
	private View dot2;
	@ViewInject(R.id.dot3)
	private View dot3;
	@ViewInject(R.id.dot4)
	private View dot4;
	@ViewInject(R.id.dot5)
	private View dot5;
	@ViewInject(R.id.dot6)
	private View dot6;
	@ViewInject(R.id.dot7)
	private View dot7;

	/**
	 * Index of the banner page shown; written by the page listener and the scheduler thread, read
	 * by the Handler and by banner clicks.
	 */
	private int currPage = 0;// 当前页面
	/**
	 * Page whose dot is highlighted, so the listener can reset that dot when another page is
	 * selected.
	 */
	private int oldPage = 0;
	ArrayList<View> dots = null;
	ImageView img;
	List<ImageView> listtemp;
	private ScheduledExecutorService scheduled;

	private DinnerOverviewAdapter adapter;

	private List<Dinner> dinnerList = new ArrayList<Dinner>();

	@Override
	protected ListAdapter getDinnerListAdapter() {
		if (adapter == null) {
			adapter = new DinnerOverviewAdapter(getActivity(), dinnerList);
		}
		return adapter;
	}

	/**
	 * Starting any activity for a result also triggers a fresh load of page 1, which clears the
	 * list once the reply arrives.
	 */
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		load(true, 1);
	}

	@Override
	protected void load(final boolean clear, int page) {
		Context mContext = getActivity();
		boolean isNetworkConnected = InternetUtil
				.isNetworkConnected(mContext);
		// With no network, a notice is shown and nothing is sent; the refresh ends, so that the
		// list takes the next pull.
		if (!isNetworkConnected) {
			CroutonHelper.info(getActivity(), "网络已断开连接，请检查网络");
			dinnerListView.onRefreshComplete();
			return;
		}
		// Every filter value is keyed by this user id, so each user on the device keeps a separate
		// filter.
		int userid = Current.getId();
		RequestParams params = new RequestParams();
		params.addBodyParameter("StartIndex", String.valueOf(page));
		params.addBodyParameter("PageSize", String.valueOf(20));
		params.addBodyParameter("CityID", Shared.DinnerOverviewFilter
				.getCity(userid).code);
		params.addBodyParameter("Age", String
				.valueOf(Shared.DinnerOverviewFilter.getAgeRange(userid)
						.getValue()));
		params.addBodyParameter("Pobj", String
				.valueOf(Shared.DinnerOverviewFilter.getDatingType(userid)
						.getValue()));
		params.addBodyParameter("Cost", String
				.valueOf(Shared.DinnerOverviewFilter.getPayTye(userid)
						.getValue()));
		params.addBodyParameter("Date", String
				.valueOf(Shared.DinnerOverviewFilter.getDatingTime(userid)
						.getValue()));
		params.addBodyParameter("Fare", String
				.valueOf(Shared.DinnerOverviewFilter
						.getShuttleAndFareType(userid).getValue()));
		params.addBodyParameter("Professional", String
				.valueOf(Shared.DinnerOverviewFilter.getCareerType(userid)
						.getValue()));
		params.addBodyParameter("Level", String
				.valueOf(Shared.DinnerOverviewFilter.getLevelType(userid)
						.getValue()));
		params.addBodyParameter("UserID", String.valueOf(userid));
		params.addBodyParameter("Token", Current.getUtoken());
		HttpHelper.send(HttpRequest.HttpMethod.POST, Server.URL_DINNER_LIST, params,
				new ServerCallback<List<Dinner>>(getActivity()) {

					@Override
					protected void onSuccess(List<Dinner> dataList) {
						// The reply can land after the fragment is detached; it is then dropped,
						// and the list and the refresh state are left as they were.
						if (isAdded()) {
							if (clear) {
								dinnerList.clear();
							}
							setData(dataList);
							onLoadComplete(dinnerList.size());
							dinnerListView.onRefreshComplete();
						}
					}

					@Override
					protected void onFailure(String message) {
						// A failure keeps the list as it is, recomputes the page from what is held
						// and still ends the refresh.
						onLoadComplete(dinnerList.size());
						dinnerListView.onRefreshComplete();
						super.onFailure(message);
					}

					@Override
					protected Type getType() {
						return new TypeToken<JsonResponse<List<Dinner>>>() {

						}.getType();
					}
				});
	}

	private class DinnerComparator implements Comparator<Dinner> {
		@Override
		public boolean equals(Object object) {
			return false;
		}

		@Override
		public int compare(Dinner lhs, Dinner rhs) {
			return 0;
		}

	}

	/**
	 * Entries that equals() matches to incoming dinners are removed before the batch is appended,
	 * so a re-fetched dinner appears once, at the end. The comparator rates all pairs equal and
	 * the stable sort keeps that order.
	 */
	private void setData(List<Dinner> dataList) {
		dinnerList.removeAll(dataList);
		dinnerList.addAll(dataList);

		Collections.sort(dinnerList, new DinnerComparator());
		adapter.notifyDataSetChanged();
		dinnerEmptyTextView
				.setVisibility(dinnerList.size() == 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	protected PullToRefreshListView getDinnerListView() {
		return dinnerListView;
	}

	@Override
	protected void initView() {
		int userid = Current.getId();
		// 初始化banner
		boolean falg = Shared.DinnerOverviewFilter.getISGG(userid) &&
				Shared.DinnerOverviewFilter.getISGGforServer(userid);
		if (falg) {
			// Seven pictures for the seven dots; onPageSelected indexes dots by page position, so
			// the two counts must match.
			int[] pics = { R.drawable.guangao1, R.drawable.guanggao2,
					R.drawable.guanggao3, R.drawable.guanggao4,
					R.drawable.guanggao5, R.drawable.guanggao6,
					R.drawable.guanggao7 };
			bannerRelativeLayout.setVisibility(View.VISIBLE);
			listtemp = new ArrayList<ImageView>();
			for (int i = 0; i < pics.length; i++) {
				img = new ImageView(getActivity());
				// The height is 100 pixels as given, and FIT_XY stretches each picture into that
				// box.
				ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, 100);
				img.setLayoutParams(lp);
				img.setScaleType(ImageView.ScaleType.FIT_XY);
				img.setImageResource(pics[i]);
				img.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Context mContext = getActivity();
						boolean isNetworkConnected = InternetUtil
								.isNetworkConnected(mContext);
						if (!isNetworkConnected) {
							CroutonHelper.info(getActivity(), "网络已断开连接，请检查网络");
							return;
						}
						Intent toBanner = new Intent(getActivity(),
								BannerActivity.class);
						// Pages are counted from 0 here, so the banner screen gets 1 for the first
						// picture.
						toBanner.putExtra("op", currPage + 1);
						startActivity(toBanner);
					}
				});
				listtemp.add(img);
			}
			dots = new ArrayList<View>();
			dots.add(dot1);
			dots.add(dot2);
			dots.add(dot3);
			dots.add(dot4);
			dots.add(dot5);
			dots.add(dot6);
			dots.add(dot7);
			bannerAdapter = new ViewPageAdapter(listtemp);
			headviewpager.setAdapter(bannerAdapter);
			headviewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {
					// Highlights the new dot before clearing the old one, then records the page,
					// both for the next reset and for the timer.
					dots.get(position).setBackgroundResource(R.drawable.dot_focused);
					dots.get(oldPage).setBackgroundResource(R.drawable.dot_normal);
					oldPage = position;
					currPage = position;
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				}

				@Override
				public void onPageScrollStateChanged(int state) {

				}
			});
			// initView runs on every resume, so the executor of the previous run is shut down
			// first; the last one is shut down in onDestroyView.
			if (scheduled != null) {
				scheduled.shutdownNow();
			}
			scheduled = Executors
					.newSingleThreadScheduledExecutor();
			ViewPagerTask pagerTask = new ViewPagerTask();
			// Advances every 4 seconds, first after 4 seconds.
			scheduled.scheduleAtFixedRate(pagerTask, 4, 4, TimeUnit.SECONDS);
		} else {
			bannerRelativeLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDestroyView() {
		if (scheduled != null) {
			scheduled.shutdownNow();
			scheduled = null;
		}
		// Clears a tick already queued, so no setCurrentItem reaches the pager after its view is
		// gone.
		handler.removeMessages(0);
		super.onDestroyView();
	}

	@OnClick(R.id.deleteImage)
	protected void closeBanner(View view) {
		Shared.DinnerOverviewFilter.setISGG(Current
				.getId(), false);
		bannerRelativeLayout.setVisibility(View.GONE);
	}

	/**
	 * Created with the fragment, so it runs on that thread's looper; setCurrentItem then fires
	 * onPageSelected, which moves the dot.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			headviewpager.setCurrentItem(currPage);
		}
	};

	private class ViewPagerTask implements Runnable {
		@Override
		public void run() {
			// Runs on the scheduler thread and wraps round: from page 6 of 7 it goes to (6 + 1) %
			// 7 = 0. The view is not touched here; the message hands the change to the Handler.
			currPage = (currPage + 1) % listtemp.size();
			handler.sendEmptyMessage(0);
		}
	}

	@OnClick(R.id.releaseImageView)
	public void onRelease(View view) {
		checkReleased();
	}

	public void onEventMainThread(DinnerFilterChangedEvent event) {
		// Only sets the inherited needReload flag; no request is sent from here.
		needReload = true;
	}

	@Override
	public Class<?> getFilterActivity() {
		return DinnerFilterActivity.class;
	}

	@OnItemClick(R.id.dinnerListView)
	public void OnItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getActivity(), DinnerDetailActivity.class);
		// One header row precedes the data in the list view, hence position - 1.
		intent.putExtra("DINNER_ID", dinnerList.get(position - 1).getId());
		startActivity(intent);
	}

	@Override
	protected String getCheckType() {
		return "1";
	}
}
