/*
 * Binds a list of UserBlackList entries to rows of the user_blacklist_item layout, one row per
 * entry. getView inflates a row only when no recycled view is passed in. It then injects the
 * holder's view fields with xUtils ViewUtils and keeps the holder in the view's tag for later
 * reuse. On every call it fills avatar, name, gender and age, distance and last-login text from
 * the entry at that position. The adapter keeps the caller's list object and does not copy it, so
 * later changes to that list show up once the list view redraws.
 */
package com.vellezo.fanfan.ui.restaurant.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.context.helper.ImageHelper;
import com.vellezo.fanfan.context.helper.LocHelper;
import com.vellezo.fanfan.domain.accunt.UserBlackList;
import com.vellezo.fanfan.ui.common.widget.AvatarView;
import com.vellezo.fanfan.ui.common.widget.GenderAndAgeView;
import com.vellezo.fanfan.util.DateUtil;

import java.util.List;

public class AttentionRestaurantAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;

	private List<UserBlackList> userList;

	public AttentionRestaurantAdapter(Context context, List<UserBlackList> userList) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);

		this.userList = userList;
	}
	
	@Override
	public int getCount() {
		return userList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed as an Integer, not the UserBlackList entry at that
		// position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports the same id, 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommonUserListHolder holder;
		if (convertView == null) {
			// Inflating with a null parent means the root layout parameters from the item XML are
			// not applied against the list.
			convertView = inflater.inflate(
					R.layout.user_blacklist_item, null);
			holder = new CommonUserListHolder();
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (CommonUserListHolder) convertView.getTag();
		}

		UserBlackList user = userList.get(position);
		// The avatar view's id is replaced with the user's id on every bind, so a recycled row's
		// id follows whichever user it currently shows.
		holder.user_blacklist_itemHeadImageView.setId(user.getUserID());
		ImageHelper.displayAvatar(holder.user_blacklist_itemHeadImageView, user.getImg());
		holder.user_blacklist_itemUserNameTextView.setText(user.getUserName());
		holder.user_blacklist_itemgenderAndAgeView.setAge(user.getAge()).setGender(user.getSex());
		holder.user_blacklist_itemDistanceTextView.setText(LocHelper.distance(user.getLat(), user.getLng()));
		holder.user_blacklist_itemLastLoginTime.setText(DateUtil.lastLoginDiff(user.getLastLoginTime()));
		
		
		return convertView;
	}

	class CommonUserListHolder{
		@ViewInject(R.id.user_blacklist_itemHeadImageView)
		private AvatarView user_blacklist_itemHeadImageView;
		@ViewInject(R.id.user_blacklist_itemUserNameTextView)
		private TextView user_blacklist_itemUserNameTextView;
		@ViewInject(R.id.user_blacklist_itemgenderAndAgeView)
		private GenderAndAgeView user_blacklist_itemgenderAndAgeView;
		@ViewInject(R.id.user_blacklist_itemDistanceTextView)
		private TextView user_blacklist_itemDistanceTextView;
		@ViewInject(R.id.user_blacklist_itemLastLoginTime)
		private TextView user_blacklist_itemLastLoginTime;
	}
}
