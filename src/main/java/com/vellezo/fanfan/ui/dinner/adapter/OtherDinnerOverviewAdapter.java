/*
 * Binds Dinner records to rows of the item_dinner_overview layout. A row is inflated only when no
 * recycled view is offered, given a DinnerHolder whose fields xUtils injects from their
 * @ViewInject ids, and tagged with it; each getView call then reads the holder back and rewrites
 * every widget from the dinner at that position. No view types are declared, so the list view may
 * recycle any row's view into any position. isMe, fixed at construction, makes every avatar carry
 * the current user's id.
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

public class OtherDinnerOverviewAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private List<Dinner> dinnerList;

    /**
     * When true, Current.getId() replaces each row's user id on the avatar.
     */
    private boolean isMe;

    /**
     * Defaults isMe to false, so avatars take each dinner's own user id.
     */
    public OtherDinnerOverviewAdapter(Context context, List<Dinner> dinnerList) {
        this(context, dinnerList, false);
    }

    public OtherDinnerOverviewAdapter(Context context, List<Dinner> dinnerList, boolean isMe) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.dinnerList = dinnerList;
        this.isMe = isMe;
    }

    @Override
    public int getCount() {
        return dinnerList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the Dinner stored there.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The parameter is reassigned to the new view, so the single getTag call below serves both
        // new and recycled rows.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_dinner_overview, null);
            DinnerHolder holder = buildHolder(convertView);
            convertView.setTag(holder);
        }
        DinnerHolder holder = (DinnerHolder) convertView.getTag();
        // Every widget is set on each call because a recycled view still shows the previous
        // dinner's values.
        final Dinner dinner = dinnerList.get(position);
        holder.id = dinner.getUserID();
        // A sex of "3" selects nvquan, any other value nanquan; a null sex throws a
        // NullPointerException.
        holder.DinnerHeadRelativeLayout.setBackgroundResource(dinner.getSex().equals("3") ? R.drawable.nvquan : R.drawable.nanquan);

        // holder.id was set to the dinner's user id just above; isMe overrides it with the current
        // user's id.
        holder.avatarView.setId(isMe ? Current.getId() : holder.id);
        ImageHelper.displayAvatar(holder.avatarView, dinner.getImg());

        holder.dinnerTitleTextView.setText(dinner.getTitle());

        holder.usernameTextView.setText(dinner.getUserName());
        holder.genderAndAgeView.setAge(dinner.getAge()).setGender(dinner.getSex());
        holder.levelView.setLevel(dinner.getLevel());

        // The cost is converted through PayType.covert and that type's drawable is used as the pay
        // icon.
        holder.payTypeImageView.setImageResource(PayType.covert(dinner.getCost()).getDrawableResId());

        // Converted to a String first, since an int argument to setText is treated as a resource
        // id.
        holder.baoMingDinnerTotalNumberTextView.setText(String.valueOf(dinner.getSigns()));

        // Fare 0 hides the chip and clears its text; any non-zero fare shows it with the fixed
        // fare label.
        UIUtil.setGone(holder.shuttleAndFareTypeIconAndTextView, dinner.getFare() == 0);
        holder.shuttleAndFareTypeIconAndTextView.setText(
                dinner.getFare() == 0 ? "" : "打车费"
        );

        // Only a pickup value equal to "0" hides this chip; every other string shows the fixed
        // pickup label.
        UIUtil.setGone(holder.shuttleAndcarParkIconAndTextView, dinner.getCarPickup().equals("0"));
        holder.shuttleAndcarParkIconAndTextView.setText(
                dinner.getCarPickup().equals("0") ? "" : "车接送"
        );

        holder.timeIconAndTextView.setText(DateUtil.show(dinner.getDate()));

        holder.datingTypeIconAndTextView.setText(DatingType.covert(dinner.getPobj()).getStringResId());

        // An empty place name shows a fixed fallback label; null passes through unchanged.
        holder.restaurantIconAndTextView.setText("".equals(dinner.getPlaceName()) ? "听你的" : dinner.getPlaceName());

        holder.distanceIconAndTextView.setText(LocHelper.distance(dinner.getLat(), dinner.getLng()));

        return convertView;
    }

    private DinnerHolder buildHolder(View convertView) {
        DinnerHolder dinnerHolder = new DinnerHolder();
        ViewUtils.inject(dinnerHolder, convertView);
        return dinnerHolder;
    }

    /**
     * Caches one row's child views; id keeps the user id of the dinner last bound.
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
