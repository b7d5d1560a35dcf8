/*
 * Adapts a list of dinner applicants for a ListView that belongs to the apply-management screen.
 * It reports the list's size and items to the list. It hands each row's view building back to that
 * activity, together with the recycled view and the applicant for that row.
 */
package com.vellezo.fanfan.ui.dinner.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.domain.dinner.DinnerApplyUser;
import com.vellezo.fanfan.ui.common.widget.AvatarView;
import com.vellezo.fanfan.ui.common.widget.GenderAndAgeView;
import com.vellezo.fanfan.ui.common.widget.LevelView;
import com.vellezo.fanfan.ui.dinner.DinnerApplyManageActivity;

import java.util.List;

/**
 * Rows map one to one onto applyUserList entries, and every row uses the same layout produced by
 * the activity.
 */
public class DinnerApplyListAdapter extends BaseAdapter {
    private DinnerApplyManageActivity    context;
    private List<DinnerApplyUser> applyUserList;
    private List<DinnerApplyUser> acceptUserList;

    /**
     * The list is kept by reference, not copied. Changes the caller makes to it show up after
     * notifyDataSetChanged is called. A null list would fail on the first getCount.
     */
    public DinnerApplyListAdapter(DinnerApplyManageActivity context, List<DinnerApplyUser> allList) {
        this.context = context;
        this.applyUserList = allList;
    }

    /**
     * A view holder whose public fields xUtils fills from the annotated view ids when
     * ViewUtils.inject is run on it. This adapter never creates one itself; it is left for whoever
     * builds the row view.
     */
    public static class ApplyListHolder {
        @ViewInject(R.id.applyStateImageView)
        public ImageView applyStateImageView;
        @ViewInject(R.id.avatarView)
        public AvatarView avatarView ;

        @ViewInject(R.id.usernameTextView)
        public TextView usernameTextView;

        @ViewInject(R.id.levelView)
        public LevelView levelView;

        @ViewInject(R.id.genderAndAgeView)
        public GenderAndAgeView genderAndAgeView ;  // 年龄性别

        @ViewInject(R.id.lastTimeTextView)
        public TextView lastTimeTextView ;

        @ViewInject(R.id.distanceTextView)
        public TextView distanceTextView ;

        @ViewInject(R.id.applyTimeTextView)
        public TextView applyTimeTextView; // 报名时间

        @ViewInject(R.id.applyStateLayout)
        public LinearLayout applyStateLayout;

        @ViewInject(R.id.phoneNumberLayout)
        public LinearLayout phoneNumberLayout; //拨打电话 layout

        @ViewInject(R.id.phoneNumberTextView)
        public TextView phoneNumberTextView ;  // 电话号码

        @ViewInject(R.id.sendMessageLayout)
        public LinearLayout sendMessageLayout;   //发送消息
    }

    @Override
    public int getCount() {
        return applyUserList.size();
    }

    @Override
    public Object getItem(int position) {
        return applyUserList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DinnerApplyUser apply = applyUserList.get(position);
        // The parent is ignored. Inflating, recycling convertView and binding the applicant are
        // all up to DinnerApplyManageActivity.getView.
        return  context.getView(convertView,apply);
    }
}
