/*
 * Binds a list of Dinner records to rows of the item_dinner_overview layout. getView inflates a
 * row only when no recycled view is offered, caches its child views in a DinnerHolder filled by
 * xUtils annotation injection and stored as the row's tag, then writes every field of the dinner
 * at that position into those views. The isMe flag, fixed at construction, decides whether avatars
 * carry the current user's id or each dinner owner's id. The adapter keeps the caller's list
 * itself, not a copy, and reads it on every count and bind.
 */
package com.vellezo.fanfan.ui.dinner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.context.Current;
import com.vellezo.fanfan.context.helper.ImageHelper;
import com.vellezo.fanfan.context.helper.LocHelper;
import com.vellezo.fanfan.domain.dinner.DatingType;
import com.vellezo.fanfan.domain.dinner.Dinner;
import com.vellezo.fanfan.domain.dinner.PayType;
import com.vellezo.fanfan.ui.common.widget.AvatarView;
import com.vellezo.fanfan.ui.common.widget.GenderAndAgeView;
import com.vellezo.fanfan.ui.common.widget.IconAndTextView;
import com.vellezo.fanfan.ui.common.widget.LevelView;
import com.vellezo.fanfan.util.DateUtil;
import com.vellezo.fanfan.util.UIUtil;

import java.util.List;

public class DinnerOverviewAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private List<Dinner> dinnerList;
    /**
     * When true, every row's avatar is given Current.getId() instead of that row's user id.
     */
    private boolean isMe;

    /**
     * Defaults isMe to false, so each avatar takes its own dinner's user id.
     */
    public DinnerOverviewAdapter(Context context, List<Dinner> dinnerList) {
        this(context, dinnerList, false);
    }

    public DinnerOverviewAdapter(Context context, List<Dinner> dinnerList, boolean isMe) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.dinnerList = dinnerList;
        this.isMe = isMe;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 reports type 1 and every later position type 0. Since two types are declared,
        // the list view only recycles a view into a row of the same type, so the first row's view
        // is never handed to a later row, or the reverse, even though both inflate the same
        // layout.
        return position > 0 ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        return dinnerList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the Dinner; a caller that needs the record
        // must index dinnerList itself.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View pageview;
        DinnerHolder holder;
        // A recycled view already carries its holder as the tag set below, so the inflate and the
        // child lookups happen only once per view.
        if (convertView == null) {
            pageview = layoutInflater.inflate(R.layout.item_dinner_overview, null);
            holder = buildHolder(pageview);
            pageview.setTag(holder);
        } else {
            pageview = convertView;
            holder = (DinnerHolder) pageview.getTag();
        }
        // The view may come from another row, so every widget below is set on every call,
        // including hiding, showing and blank text, leaving nothing from an earlier dinner on
        // screen.
        final Dinner dinner = dinnerList.get(position);
        holder.id = dinner.getUserID();

        // A sex of "3" picks the nvquan header background; any other value, even an empty string,
        // picks nanquan. A null sex throws a NullPointerException here.
        holder.DinnerHeadRelativeLayout.setBackgroundResource(dinner.getSex().equals("3") ? R.drawable.nvquan : R.drawable.nanquan);

        // holder.id is the dinner's user id set just above; isMe swaps it for the current user's
        // id.
        holder.avatarView.setId(isMe ? Current.getId() : holder.id);
        ImageHelper.displayAvatar(holder.avatarView, dinner.getImg());

        holder.dinnerTitleTextView.setText(dinner.getTitle());

        holder.usernameTextView.setText(dinner.getUserName());
        holder.genderAndAgeView.setAge(dinner.getAge()).setGender(dinner.getSex());
        holder.levelView.setLevel(dinner.getLevel());

        // The cost is mapped through PayType.covert, and that type's drawable becomes the pay
        // icon.
        holder.payTypeImageView.setImageResource(PayType.covert(dinner.getCost()).getDrawableResId());

        // String.valueOf matters: passing the int straight to setText would be taken as a string
        // resource id.
        holder.baoMingDinnerTotalNumberTextView.setText(String.valueOf(dinner.getSigns()));

        // A fare of 0 hides the chip and blanks its text; any other value, negative included,
        // shows it with the fixed fare label.
        UIUtil.setGone(holder.shuttleAndFareTypeIconAndTextView, dinner.getFare() == 0);
        holder.shuttleAndFareTypeIconAndTextView.setText(
                dinner.getFare() == 0 ? "" : "打车费"
        );

        // Only a pickup value of exactly "0" hides this chip; any other string, such as "1" or "",
        // shows it.
        UIUtil.setGone(holder.shuttleAndcarParkIconAndTextView, dinner.getCarPickup().equals("0"));
        holder.shuttleAndcarParkIconAndTextView.setText(
                dinner.getCarPickup().equals("0") ? "" : "车接送"
        );

        holder.timeIconAndTextView.setText(DateUtil.show(dinner.getDate()));

        holder.datingTypeIconAndTextView.setText(DatingType.covert(dinner.getPobj()).getStringResId());

        // An empty place name shows a fixed fallback label; a null name is not caught by this
        // check and is passed through as it is.
        holder.restaurantIconAndTextView.setText("".equals(dinner.getPlaceName()) ? "听你的" : dinner.getPlaceName());

        holder.distanceIconAndTextView.setText(LocHelper.distance(dinner.getLat(), dinner.getLng()));

        return pageview;
    }

    private DinnerHolder buildHolder(View convertView) {
        DinnerHolder dinnerHolder = new DinnerHolder();
        ViewUtils.inject(dinnerHolder, convertView);
        return dinnerHolder;
    }

    /**
     * Holds one row's child views so a rebind skips the lookups; id keeps the user id last bound
     * to the row.
     */
    private class DinnerHolder {
        public int id;
        @ViewInject(R.id.DinnerHeadRelativeLayout)
        public RelativeLayout DinnerHeadRelativeLayout;
        @ViewInject(R.id.avatarView)
        public AvatarView avatarView;
        @ViewInject(R.id.titleTextView)
        public TextView dinnerTitleTextView;
        @ViewInject(R.id.usernameTextView)
        public TextView usernameTextView;
        @ViewInject(R.id.genderAndAgeView)
        public GenderAndAgeView genderAndAgeView;
        @ViewInject(R.id.levelView)
        public LevelView levelView;
        @ViewInject(R.id.payTypeImageView)
        public ImageView payTypeImageView;
        @ViewInject(R.id.baoMingDinnerTotalNumberTextView)
        public TextView baoMingDinnerTotalNumberTextView;
        @ViewInject(R.id.shuttleAndFareTypeIconAndTextView)
        public IconAndTextView shuttleAndFareTypeIconAndTextView;
        @ViewInject(R.id.shuttleAndcarParkIconAndTextView)
        public IconAndTextView shuttleAndcarParkIconAndTextView;
        @ViewInject(R.id.timeIconAndTextView)
        public IconAndTextView timeIconAndTextView;
        @ViewInject(R.id.datingTypeIconAndTextView)
        public IconAndTextView datingTypeIconAndTextView;
        @ViewInject(R.id.restaurantIconAndTextView)
        public IconAndTextView restaurantIconAndTextView;
        @ViewInject(R.id.distanceIconAndTextView)
        public IconAndTextView distanceIconAndTextView;
    }
}
