/*
 * Binds a list of CommonUser records to rows of the user_blacklist_item layout for a ListView.
 * getView inflates a row only when no recycled view is given, keeps its child views in a
 * UserHolder stored as the view tag, and then fills in the avatar, name, distance, a time line and
 * gender and age from the user at that position. The isSeeMe flag, fixed at construction, picks
 * which date the time line shows.
 */
package com.vellezo.fanfan.ui.discovery.adapter;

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
import com.vellezo.fanfan.domain.accunt.CommonUser;
import com.vellezo.fanfan.ui.common.widget.AvatarView;
import com.vellezo.fanfan.ui.common.widget.GenderAndAgeView;
import com.vellezo.fanfan.util.DateUtil;

import java.util.List;

public class CommonUserListAdapter extends BaseAdapter {
    private Context context;
    private List<CommonUser> userList;
    /**
     * The default of true is always replaced by the constructor argument; true shows the see date
     * and false shows the last login time.
     */
    private boolean isSeeMe = true;

    public CommonUserListAdapter(Context context, List<CommonUser> userList, boolean isSeeMe) {
        this.context = context;
        // The list is kept by reference, not copied, so a caller that changes it must call
        // notifyDataSetChanged.
        this.userList = userList;
        this.isSeeMe = isSeeMe;
    }

    @Override
    public int getCount() {
        return userList.size();
    }

    @Override
    public Object getItem(int position) {
        return userList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflation happens only for a fresh row; recycled rows keep the holder set as their
            // tag, so the lookup by id happens once per row view.
            convertView = LayoutInflater.from(context).inflate(R.layout.user_blacklist_item, null);
            UserHolder holder = new UserHolder();
            // ViewUtils fills each @ViewInject field of the holder from convertView by its
            // resource id.
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        }

        CommonUser user = userList.get(position);
        UserHolder holder = (UserHolder) convertView.getTag();

        holder.user_blacklist_itemHeadImageView.setId(user.getUserID());
        ImageHelper.displayImg(holder.user_blacklist_itemHeadImageView, user.getImg());
        holder.user_blacklist_itemUserNameTextView.setText(user.getUserName());
        holder.user_blacklist_itemDistanceTextView.setText(LocHelper.distance(user.getLat(), user.getLng()));
        // The tab-pipe-tab prefix sets the time apart from the text before it; the two branches
        // differ only in which date they format.
        if (isSeeMe) {
            holder.user_blacklist_itemLastLoginTime.setText("\t|\t" + DateUtil.lastLoginDiff(user.getSeeDate()));
        } else {
            holder.user_blacklist_itemLastLoginTime.setText("\t|\t" + DateUtil.lastLoginDiff(user.getLastLoginTime()));
        }
        holder.user_blacklist_itemgenderAndAgeView.setAge(user.getAge()).setGender(user.getSex());
        return convertView;
    }

    public class UserHolder {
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
