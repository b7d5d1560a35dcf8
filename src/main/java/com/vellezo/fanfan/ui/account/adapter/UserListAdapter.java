/*
 * List adapter for blacklisted users that binds each UserBlackList to a row showing avatar, name,
 * distance, last login and gender/age. The row's right-hand area first notifies the optional
 * onRightItemClickListener and then sends a POST request for that user's id. When the server
 * reports success, a UserListDelEvent is posted on the default EventBus. This adapter never
 * removes the row from its own list.
 */
package com.vellezo.fanfan.ui.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.meg7.widget.CircleImageView;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.context.Current;
import com.vellezo.fanfan.context.config.Server;
import com.vellezo.fanfan.context.event.UserListDelEvent;
import com.vellezo.fanfan.context.helper.HttpHelper;
import com.vellezo.fanfan.context.helper.ImageHelper;
import com.vellezo.fanfan.context.helper.LocHelper;
import com.vellezo.fanfan.context.response.JsonResponse;
import com.vellezo.fanfan.context.response.ServerCallback;
import com.vellezo.fanfan.domain.ResultBean;
import com.vellezo.fanfan.domain.accunt.UserBlackList;
import com.vellezo.fanfan.ui.account.accountinterface.onRightItemClickListener;
import com.vellezo.fanfan.ui.common.widget.GenderAndAgeView;
import com.vellezo.fanfan.util.DateUtil;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.List;

public class UserListAdapter extends BaseAdapter {

	private Context context;
	private List<UserBlackList> userBlackLists;
	private LayoutInflater layoutInflater;
	private onRightItemClickListener mListener;

	public UserListAdapter(Context context, List<UserBlackList> userBlackLists,
			onRightItemClickListener mListener) {
		this.context = context;
		// The caller's list is kept as given, so getCount and getItem read whatever that list
		// holds at the time.
		this.userBlackLists = userBlackLists;
		this.layoutInflater = LayoutInflater.from(context);
		this.mListener = mListener;
	}

	@Override
	public int getCount() {
		return userBlackLists.size();
	}

	@Override
	public Object getItem(int position) {
		return userBlackLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A holder is built and stored only when a row is first inflated, so the getTag cast below
		// always finds a UserHolder.
		if (convertView == null) {
			convertView = layoutInflater
					.inflate(R.layout.user_blacklist_item, null);
			UserHolder holder = buildHolder(convertView);
			convertView.setTag(holder);
		}
		final UserBlackList useritem = userBlackLists.get(position);

		UserHolder holder = (UserHolder) convertView.getTag();
		ImageHelper.displayImg(holder.user_blacklist_itemHeadImageView,
				useritem.getImg());
		holder.user_blacklist_itemUserNameTextView
				.setText(useritem.getUserName());
		holder.user_blacklist_itemDistanceTextView.setText(LocHelper.distance(
				useritem.getLat(), useritem.getLng()));
		// The last-login text is always prefixed with a bar and a tab to separate it from the
		// distance shown before it.
		holder.user_blacklist_itemLastLoginTime.setText("|\t"
				+ DateUtil.lastLoginDiff(useritem.getLastLoginTime()));
		holder.user_blacklist_itemgenderAndAgeView.setAge(useritem.getAge())
				.setGender(useritem.getSex());
		// A new listener is attached on every bind, so it always captures this bind's position and
		// user, which is why both are final.
		holder.item_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener is optional; the delete request below is sent whether or not a
				// listener was supplied.
				if (mListener != null) {
					mListener.onRightItemClick(v, position); // 回调当前条目的视图和位置
				}
				deleteBlackList(useritem.getUserID());
			}
		});

		return convertView;
	}

	private UserHolder buildHolder(View convertView) {
		UserHolder userHolder = new UserHolder();
		ViewUtils.inject(userHolder, convertView);
		return userHolder;
	}

	public class UserHolder {

		@ViewInject(R.id.user_blacklist_itemHeadImageView)
		private CircleImageView user_blacklist_itemHeadImageView;

		@ViewInject(R.id.user_blacklist_itemUserNameTextView)
		private TextView user_blacklist_itemUserNameTextView;

		@ViewInject(R.id.user_blacklist_itemgenderAndAgeView)
		private GenderAndAgeView user_blacklist_itemgenderAndAgeView;

		@ViewInject(R.id.user_blacklist_itemDistanceTextView)
		private TextView user_blacklist_itemDistanceTextView;

		@ViewInject(R.id.user_blacklist_itemLastLoginTime)
		private TextView user_blacklist_itemLastLoginTime;

		@ViewInject(R.id.item_right)
		private RelativeLayout item_right;
	}

	/**
	 * Posts the current user's id and token, the other user's id as GID, and op code 3 to the
	 * follow-user endpoint.
	 */
	public void deleteBlackList(int Gid) {
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("UserID", Current.getIdString());
		requestParams.addBodyParameter("GID", String.valueOf(Gid));
		requestParams.addBodyParameter("Token", Current.getUtoken());
		requestParams.addBodyParameter("Op", "3");
		HttpHelper.send(HttpRequest.HttpMethod.POST, Server.URL_FOLLOW_USER, requestParams,
				new ServerCallback<ResultBean>() {

					@Override
					protected Type getType() {
						// The TypeToken keeps the generic JsonResponse<ResultBean> type so the
						// callback can parse the reply.
						return new TypeToken<JsonResponse<ResultBean>>() {
						}.getType();
					}

					@Override
					protected void onSuccess(ResultBean data) {
						// Success only broadcasts an event; refreshing the list is left to whoever
						// subscribes to UserListDelEvent.
						EventBus.getDefault().post(new UserListDelEvent());
					}
				});
	}

}
