/*
 * Shows the signed-in user's wait-for-dinner history in a pull-to-refresh list and lets them
 * delete several entries at once. onCreate sets up the list, then loadDinner fetches pages of 20
 * from the server, and setData merges each page into waitForDinnerList, which the adapter reads
 * directly. A selection mode, held in flag and switched from the action bar menu, shows a checkbox
 * on each row. boolList keeps one checked state per entry at the same index, and every call to
 * getDinnerListAdapter resets it. A second menu click sends the checked ids for deletion and, on
 * success, reloads the first page.
 */
package com.vellezo.fanfan.ui.dinner.overview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.context.Current;
import com.vellezo.fanfan.context.config.Server;
import com.vellezo.fanfan.context.helper.CroutonHelper;
import com.vellezo.fanfan.context.helper.DialogHelper;
import com.vellezo.fanfan.context.helper.HttpHelper;
import com.vellezo.fanfan.context.helper.ImageHelper;
import com.vellezo.fanfan.context.response.JsonResponse;
import com.vellezo.fanfan.context.response.ServerCallback;
import com.vellezo.fanfan.domain.ResultBean;
import com.vellezo.fanfan.domain.dinner.HistoryWaitForDinnerBean;
import com.vellezo.fanfan.ui.common.activity.DefaultActionBarActivity;
import com.vellezo.fanfan.ui.common.widget.AvatarView;
import com.vellezo.fanfan.ui.common.widget.GenderAndAgeView;
import com.vellezo.fanfan.ui.common.widget.IconAndTextView;
import com.vellezo.fanfan.ui.common.widget.LevelView;
import com.vellezo.fanfan.ui.dinner.detail.WaitForDinnerDetailActivity;
import com.vellezo.fanfan.ui.dinner.release.waitfordinner.ReleaseWaitForDinnerActivity;
import com.vellezo.fanfan.util.DateUtil;
import com.vellezo.fanfan.util.InternetUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class WaitForDinnerHistoryListViewActivity extends DefaultActionBarActivity {
	
	@ViewInject(R.id.dinnerListView)
	private PullToRefreshListView dinnerListView;
	@ViewInject(R.id.dinnerEmpty)
	private TextView dinnerEmpty;
	/**
	 * Replaced by each call to getDinnerListAdapter; the load callback notifies it, so it must
	 * exist before the first response arrives.
	 */
	private DelWaitForDinnerAdapter adapter;
	private List<HistoryWaitForDinnerBean> waitForDinnerList = new ArrayList<HistoryWaitForDinnerBean>();
	/**
	 * Checked state per row, at the same index as waitForDinnerList; it is rebuilt as all false
	 * whenever a new adapter is made.
	 */
	private List<Boolean> boolList = new ArrayList<Boolean>();
	/**
	 * True while the list is in selection mode: rows show checkboxes, and item clicks toggle them
	 * instead of opening details.
	 */
	private boolean flag = false;

	@Override
	protected String getActionBarTitle() {
		return getString(R.string.ui_waitfordinner_history_list);
	}
	@Override
	protected void onActionbarMenuClick() {
		super.onActionbarMenuClick();
		// The menu text doubles as mode state. It equals this label only while selecting, so a
		// click with the label set ends selection and submits the checked rows, while any other
		// text starts selection.
		if("批量删除".equals(actionbarMenuText.getText().toString())){
			actionbarMenuText.setText("");
			actionbarMenuIcon.setVisibility(View.VISIBLE);
			delWaitforDinner();
		}else{
			actionbarMenuText.setText("批量删除");
			actionbarMenuIcon.setVisibility(View.GONE);
			flag = true;
			// A fresh adapter clears every checked state and redraws the rows with visible
			// checkboxes.
			dinnerListView.setAdapter(getDinnerListAdapter());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.waitfordinnerhistory);
		ViewUtils.inject(this);
		initDinnerListView();
		loadDinner(true, 1);
	}
	/**
	 * 批量删除请单
	 */
	public void delWaitforDinner() {
		
		if (!InternetUtil.isNetworkConnected(this)) {
			CroutonHelper.info(this, "网络已断开连接，请检查网络");
		}else{
			String ectIds = "";
			// Ids of checked entries are collected; the rows stay until the server confirms and
			// the list is reloaded. Ids are joined with a
			// trailing comma, e.g. ids 5 and 9 give "5,9,".
			if(boolList.size() > 0&&flag){
				for (int i = 0; i < boolList.size(); i++) {
					Log.i("判断boolList",boolList.get(i)+"");
					if(boolList.get(i)){
						ectIds +=waitForDinnerList.get(i).getId()+",";
					}
				}
			}
			if(ectIds!=null&&!"".equals(ectIds)){
				// Cuts at the last comma, so "5,9," becomes "5,9".
				String EctIDs = ectIds.substring(0,ectIds.lastIndexOf(','));
				RequestParams requestParams = new RequestParams();
				requestParams.addBodyParameter("UserID",Current.getIdString());
				requestParams.addBodyParameter("EatIds",EctIDs);
				requestParams.addBodyParameter("Token",Current.getUtoken());
				requestParams.addBodyParameter("Op","2");
				HttpHelper.send(HttpRequest.HttpMethod.POST, Server.URL_CLOSE_WAITFORDINNER, requestParams, new ServerCallback<ResultBean>(){

					@Override
					protected Type getType() {
						return new TypeToken<JsonResponse<ResultBean>>(){}.getType();
					}
					@Override
					protected void onSuccess(ResultBean data) {
						DialogHelper.dismissLoading(WaitForDinnerHistoryListViewActivity.this);
						// Leaving selection mode before rebuilding the adapter hides the
						// checkboxes; the reload then fetches page 1 with clear set, so the
						// deleted rows drop out.
						flag = false;
						dinnerListView.setAdapter(getDinnerListAdapter());
						loadDinner(true, 1);
					}
					@Override
					public void onStart() {
						super.onStart();
						DialogHelper.showLoading(WaitForDinnerHistoryListViewActivity.this, "正在删除...", false);
					}
				});
			}else{
				// Nothing was checked, so no request is sent and selection mode ends with fresh,
				// unchecked rows.
				CroutonHelper.info(this, "您没有选择要删除的等约信息");
				flag = false;
				dinnerListView.setAdapter(getDinnerListAdapter());
			}
		}
	
	}
	/**
	 * Shows the action bar menu with the delete icon; setData calls it whenever a page brings
	 * rows.
	 */
	public void initView() {
		actionbarMenu.setVisibility(View.VISIBLE);
		actionbarMenuIcon.setImageResource(R.drawable.del_icon_normal);
	}
	/**
	 * Posts page as StartIndex with a fixed size of 20. On success, clear empties the list first
	 * (pull-down and post-delete reloads), while false appends (pull-up); page is then recomputed
	 * from the new row count.
	 */
	public void loadDinner(final boolean clear, int page) {
		if (!InternetUtil.isNetworkConnected(this)) {
			CroutonHelper.info(this, "网络已断开连接，请检查网络");
		} else {
			RequestParams requestParams = new RequestParams();
			requestParams.addBodyParameter("StartIndex", String.valueOf(page));
			requestParams.addBodyParameter("PageSize", String.valueOf(20));
			requestParams.addBodyParameter("UseriD",Current.getIdString());
			requestParams.addBodyParameter("Token", Current.getUtoken());
			HttpHelper.send(HttpRequest.HttpMethod.POST, Server.URL_MYDINNER_LIST,requestParams,
					new ServerCallback<List<HistoryWaitForDinnerBean>>() {
				@Override
				protected Type getType() {
					return new TypeToken<JsonResponse<List<HistoryWaitForDinnerBean>>>() {
					}.getType();
				}
				@Override
				protected void onSuccess(List<HistoryWaitForDinnerBean> dataList) {
					DialogHelper.dismissLoading(WaitForDinnerHistoryListViewActivity.this);
					if (clear) {
						waitForDinnerList.clear();
						adapter.notifyDataSetChanged();
					}
					setData(dataList);
					// Stores the page number for the next pull-up, derived from the total row
					// count in onLoadComplete.
					WaitForDinnerHistoryListViewActivity.this.onLoadComplete(waitForDinnerList.size());
					dinnerListView.onRefreshComplete();
				}
				@Override
				public void onStart() {
					super.onStart();
					DialogHelper.showLoading(WaitForDinnerHistoryListViewActivity.this, "正在加载...", false);
				}
			});
		}
	}
	/**
	 * An empty page leaves already loaded rows untouched; the menu is hidden and the empty view
	 * shown only when no row is left.
	 */
	public void setData(List<HistoryWaitForDinnerBean> dataList) {
		if (dataList.size()>0) {
			initView();
			dinnerEmpty.setVisibility(View.GONE);
			// removeAll before addAll stops entries that compare equal from appearing twice; they
			// move to the end in the new page's order. What counts as equal rests on
			// HistoryWaitForDinnerBean.equals.
			waitForDinnerList.removeAll(dataList);
			waitForDinnerList.addAll(dataList);
			adapter.notifyDataSetChanged();
			// Setting a new adapter also resets boolList, so any checks made before a load are
			// lost.
			dinnerListView.setAdapter(getDinnerListAdapter());
		} else if (waitForDinnerList.isEmpty()) {
			actionbarMenu.setVisibility(View.GONE);
			dinnerEmpty.setVisibility(View.VISIBLE);
		}
	}
	
	@OnClick(R.id.goback)
	public void onGoback(View view){
		// finish removes this screen from the back stack, so going back from the release screen
		// does not return here.
		Intent toreleaseWait = new Intent(this,ReleaseWaitForDinnerActivity.class);
		startActivity(toreleaseWait);
		finish();
	}
	
	private void initDinnerListView() {
		dinnerListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				dinnerListView
						.getLoadingLayoutProxy()
						.setReleaseLabel(
								WaitForDinnerHistoryListViewActivity.this
										.getString(R.string.ui_pull_down_release_label));
				// Pull-down restarts at page 1 and replaces the list.
				loadDinner(true, 1);
			}
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				dinnerListView
						.getLoadingLayoutProxy()
						.setReleaseLabel(
								WaitForDinnerHistoryListViewActivity.this
										.getString(R.string.ui_pull_up_release_label));
				// Pull-up asks for the page after the one derived in onLoadComplete and appends
				// the result.
				loadDinner(false, page + 1);
			}
		});
		// The adapter is set here, before onCreate calls loadDinner, because the load callback
		// calls adapter.notifyDataSetChanged.
		dinnerListView.setAdapter(getDinnerListAdapter());
	}
	/**
	 * Page number used by pull-up; it starts at 1 and is overwritten after each successful load.
	 */
	int page = 1;

	protected void onLoadComplete(int size) {
		// Integer division: 20 rows give 1, so pull-up requests 2. 25 rows also give 1, so the
		// request is again 2. 0 rows give 0, so pull-up requests 1.
		page = size / 20;
		DialogHelper.dismissLoading(this);
	}
	
	protected ListAdapter getDinnerListAdapter() {
		// Rebuilds boolList with one false per current row, so its indexes match the list the new
		// adapter shows.
		boolList.clear();
		for (int i = 0; i < waitForDinnerList.size(); i++) {
			boolList.add(false);
		}
		// The adapter keeps a reference to waitForDinnerList itself, so later changes to the list
		// show after notifyDataSetChanged.
		adapter = new DelWaitForDinnerAdapter(this,
				waitForDinnerList);
		return adapter;
	}
	
	/**
	 * Binds history rows. Each holder is built once per inflated row and reused through the view's
	 * tag.
	 */
	class DelWaitForDinnerAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater layoutInflater;
		private List<HistoryWaitForDinnerBean> waitForDinnerList = new ArrayList<HistoryWaitForDinnerBean>();

		public DelWaitForDinnerAdapter(Context context,
				List<HistoryWaitForDinnerBean> waitForDinnerList) {
			super();
			this.context = context;
			this.layoutInflater = LayoutInflater.from(this.context);
			this.waitForDinnerList = waitForDinnerList;
		}

		@Override
		public int getCount() {
			return waitForDinnerList.size();
		}

		@Override
		public Object getItem(int position) {
			return waitForDinnerList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (null == convertView) {
				convertView = layoutInflater.inflate(
						R.layout.item_waitfordinnerhistory, null);
				WaitForDinnerHolder holder = buildHolder(convertView);
				convertView.setTag(holder);
			}
			HistoryWaitForDinnerBean waitForDinner = waitForDinnerList
					.get(position);
			WaitForDinnerHolder holder = (WaitForDinnerHolder) convertView
					.getTag();
			// Avatar, level, name, gender and age come from the signed-in user, not from the row;
			// only the date and remark come from the entry. The user id also becomes the avatar
			// view's id.
			holder.id = Current.getId();
			holder.avatarView.setId(holder.id);
			ImageHelper.displayAvatar(holder.avatarView, Current.getUser()
					.getImg());
			holder.levelView.setLevel(Current.getUser().getLevel());
			holder.usernameTextView.setText(Current.getUser().getUsername());
			holder.genderAndAgeView.setAge(Current.getUser().getAge())
					.setGender(Current.getUser().getSex());
			holder.timeIconAndTextView.setText(DateUtil.show(waitForDinner
					.getDate()));
			holder.contentTextView.setText(waitForDinner.getRemark());
			// Recycled views keep their old checkbox state, so it is reset from boolList on every
			// bind; visibility follows selection mode.
			holder.checkbox.setChecked(boolList.get(position));
			if(flag){
				holder.checkbox.setVisibility(View.VISIBLE);
			}else{
				holder.checkbox.setVisibility(View.GONE);
			}
			return convertView;
		}

		private WaitForDinnerHolder buildHolder(View convertView) {
			WaitForDinnerHolder dinnerHolder = new WaitForDinnerHolder();
			// ViewUtils.inject fills the holder's annotated fields from the inflated row by view
			// id.
			ViewUtils.inject(dinnerHolder, convertView);
			return dinnerHolder;
		}

		public class WaitForDinnerHolder {
			@ViewInject(R.id.avatarView)
			public AvatarView avatarView;
			public int id;
			@ViewInject(R.id.levelView)
			public LevelView levelView;
			@ViewInject(R.id.usernameTextView)
			public TextView usernameTextView;
			@ViewInject(R.id.genderAndAgeView)
			public GenderAndAgeView genderAndAgeView;
			@ViewInject(R.id.timeIconAndTextView)
			public IconAndTextView timeIconAndTextView;
			@ViewInject(R.id.contentTextView)
			public TextView contentTextView;
			@ViewInject(R.id.delWaitforDinnercheckBox)
			public CheckBox checkbox;
			@ViewInject(R.id.distanceTextView)
			public TextView createTimeTextView;
		}
	}



	@OnItemClick(R.id.dinnerListView)
	public void onItemClick(final AdapterView<?> parent, View v,
			int position, long id) {
		if(flag){
			// The clicked row's view carries its holder in its tag, set in getView.
			DelWaitForDinnerAdapter.WaitForDinnerHolder viewHolder = (DelWaitForDinnerAdapter.WaitForDinnerHolder) v.getTag();
			viewHolder.checkbox.toggle();
			// Click positions are one past the list index, so position 1 maps to entry 0; boolList
			// mirrors the toggled checkbox at that index.
			if(viewHolder.checkbox.isChecked()){
				boolList.set(position-1, true);
			}else{
				boolList.set(position-1, false);
			}
		}else{
			Intent toDetail = new Intent(this,WaitForDinnerDetailActivity.class);
			// The same shift applies here: position 1 opens entry 0's id.
			toDetail.putExtra("WAIT_ID", waitForDinnerList.get(position-1).getId() );
			startActivity(toDetail);
		}
	}
	
}
