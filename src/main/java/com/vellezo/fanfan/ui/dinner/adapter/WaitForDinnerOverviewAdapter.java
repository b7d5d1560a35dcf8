/*
 * Binds WaitForDinner records to rows of the item_wait_for_dinner_overview layout, showing each
 * poster's header background, avatar, level, name, distance, gender and age, time and remark. A
 * row is inflated only when no recycled view is offered, and its child views are kept in a
 * WaitForDinnerHolder filled by xUtils injection and stored as the row's tag. Each getView call
 * rewrites every widget from the record at that position. The context kept from the constructor
 * also loads the fallback remark text.
 */
package com.vellezo.fanfan.ui.dinner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.context.helper.ImageHelper;
import com.vellezo.fanfan.context.helper.LocHelper;
import com.vellezo.fanfan.domain.dinner.WaitForDinner;
import com.vellezo.fanfan.ui.common.widget.AvatarView;
import com.vellezo.fanfan.ui.common.widget.GenderAndAgeView;
import com.vellezo.fanfan.ui.common.widget.IconAndTextView;
import com.vellezo.fanfan.ui.common.widget.LevelView;
import com.vellezo.fanfan.util.DateUtil;

import java.util.List;

public class WaitForDinnerOverviewAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private List<WaitForDinner> waitForDinnerList;

    public WaitForDinnerOverviewAdapter(Context context, List<WaitForDinner> waitForDinnerList) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.waitForDinnerList = waitForDinnerList;
    }

    @Override
    public int getCount() {
        return waitForDinnerList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the record itself; a position outside the list throws from List.get.
        return waitForDinnerList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflating and injecting once per view, then reusing the tagged holder, avoids repeating
        // the child lookups on each scroll.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_wait_for_dinner_overview, null);
            WaitForDinnerHolder holder = buildHolder(convertView);
            convertView.setTag(holder);
        }
        // All widgets are set below on every call, since a recycled view still holds the previous
        // record's values.
        final WaitForDinner waitForDinner = waitForDinnerList.get(position);
        WaitForDinnerHolder holder = (WaitForDinnerHolder) convertView.getTag();

        // There is no isMe switch here: the avatar always takes the record's own user id.
        holder.avatarView.setId(waitForDinner.getUserID());
        // A sex of "3" picks the nvquan background, anything else nanquan; a null sex throws a
        // NullPointerException.
        holder.DinnerHeadRelativeLayout.setBackgroundResource(waitForDinner.getSex().equals("3") ? R.drawable.nvquan : R.drawable.nanquan);
        ImageHelper.displayAvatar(holder.avatarView, waitForDinner.getImg());

        holder.levelView.setLevel(waitForDinner.getLevel());
        holder.usernameTextView.setText(waitForDinner.getUserName());
        holder.distanceTextView.setText(LocHelper.distance(waitForDinner.getLat(), waitForDinner.getLng()));
        holder.genderAndAgeView.setAge(waitForDinner.getAge()).setGender(waitForDinner.getSex());
        // Formats through DateUtil.showWait rather than the show method the dinner rows use.
        holder.timeIconAndTextView.setText(DateUtil.showWait(waitForDinner.getDate()));
        // An empty remark falls back to the ui_waitfordinner_content string resource, loaded
        // through the stored context; a null remark is passed through unchanged.
        holder.contentTextView.setText("".equals(waitForDinner.getRemark()) ? context.getString(R.string.ui_waitfordinner_content) : waitForDinner.getRemark());

        return convertView;
    }

    private WaitForDinnerHolder buildHolder(View convertView) {
        WaitForDinnerHolder dinnerHolder = new WaitForDinnerHolder();
        ViewUtils.inject(dinnerHolder, convertView);
        return dinnerHolder;
    }

    /**
     * Caches one row's child views so rebinding a recycled row needs no further lookups.
     */
    private class WaitForDinnerHolder {

        @ViewInject(R.id.DinnerHeadRelativeLayout)
        public RelativeLayout DinnerHeadRelativeLayout;
        @ViewInject(R.id.avatarView)
        public AvatarView avatarView;
        @ViewInject(R.id.usernameTextView)
        public TextView usernameTextView;
        @ViewInject(R.id.levelView)
        public LevelView levelView;
        @ViewInject(R.id.timeIconAndTextView)
        public IconAndTextView timeIconAndTextView;
        @ViewInject(R.id.genderAndAgeView)
        public GenderAndAgeView genderAndAgeView;
        @ViewInject(R.id.distanceTextView)
        public TextView distanceTextView;
        @ViewInject(R.id.contentTextView)
        public TextView contentTextView;
    }
}
