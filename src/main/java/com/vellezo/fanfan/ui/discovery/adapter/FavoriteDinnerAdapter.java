/*
 * Adapts a list of FavoriteDinner records to rows of the item_dinner_overview layout for a
 * ListView. Each row view is inflated once, and its child views are gathered into a DinnerHolder
 * by buildHolder and kept as the view tag. Every call to getView rebinds all of those views from
 * the dinner at that position. Pay type and dating type codes become a drawable and a string
 * resource through PayType.covert and DatingType.covert, and the fare and car pickup labels are
 * hidden when their values mark them absent.
 */
package com.vellezo.fanfan.ui.discovery.adapter;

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
import com.vellezo.fanfan.context.helper.ImageHelper;
import com.vellezo.fanfan.context.helper.LocHelper;
import com.vellezo.fanfan.domain.dinner.DatingType;
import com.vellezo.fanfan.domain.dinner.FavoriteDinner;
import com.vellezo.fanfan.domain.dinner.PayType;
import com.vellezo.fanfan.ui.common.widget.AvatarView;
import com.vellezo.fanfan.ui.common.widget.GenderAndAgeView;
import com.vellezo.fanfan.ui.common.widget.IconAndTextView;
import com.vellezo.fanfan.ui.common.widget.LevelView;
import com.vellezo.fanfan.util.DateUtil;
import com.vellezo.fanfan.util.UIUtil;

import java.util.List;

public class FavoriteDinnerAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * This is held by reference; FavoriteDinnersFragment passes in its own list, adds to it and
     * then calls notifyDataSetChanged.
     */
    private List<FavoriteDinner> dinnerList;

    public FavoriteDinnerAdapter(Context context, List<FavoriteDinner> dinnerList) {
        this.context = context;
        // The inflater is fetched once here instead of on each getView call.
        layoutInflater = LayoutInflater.from(context);
        this.dinnerList = dinnerList;
    }

    @Override
    public int getCount() {
        return dinnerList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means there is no row to recycle; only then is the layout inflated
        // and a holder built and attached.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_dinner_overview, null);
            //find view by ViewHolder.
            DinnerHolder holder = buildHolder(convertView);
            convertView.setTag(holder);
        }

        FavoriteDinner dinner = dinnerList.get(position);
        DinnerHolder holder = (DinnerHolder) convertView.getTag();

        //设置背景
        holder.DinnerHeadRelativeLayout
                .setBackgroundResource(dinner.getSex().equals("3") ? R.drawable.nvquan : R.drawable.nanquan);

        //设置主图
        holder.avatarView.setId(dinner.getUserID());
        ImageHelper.displayAvatar(holder.avatarView, dinner.getImg());
        //设置饭局标题
        holder.dinnerTitleTextView.setText(dinner.getTitle());
        //设置用户昵称
        holder.usernameTextView.setText(dinner.getUserName());
        //设置性别和年龄
        holder.genderAndAgeView.setAge(dinner.getAge()).setGender(dinner.getSex());
        //设置等级
        holder.levelView.setLevel(dinner.getLevel());
        //设置支付方式
        holder.payTypeImageView.setImageResource(PayType.covert(dinner.getCost()).getDrawableResId());
        // The sign-up count goes through String.valueOf because setText with an int would be read
        // as a string resource id.
        holder.baoMingDinnerTotalNumberTextView.setText(String.valueOf(dinner.getSigns()));
        // A fare of 0 hides the fare label and clears its text; any other value shows the label
        // with the fixed fare text.
        UIUtil.setGone(holder.shuttleAndFareTypeIconAndTextView, dinner.getFare() == 0);
        holder.shuttleAndFareTypeIconAndTextView.setText(dinner.getFare() == 0 ? "" : "打车费");
        // getCarPickup() must not be null, since equals is called on it; the string "0" hides the
        // pickup label and any other value shows it.
        UIUtil.setGone(holder.shuttleAndcarParkIconAndTextView, dinner.getCarPickup().equals("0"));
        holder.shuttleAndcarParkIconAndTextView.setText(dinner.getCarPickup().equals("0") ? "" : "车接送");
        holder.timeIconAndTextView.setText(DateUtil.show(dinner.getDate()));
        // DatingType.covert maps the pobj code to an enum whose string resource id is passed
        // straight to setText.
        holder.datingTypeIconAndTextView.setText(DatingType.covert(dinner.getPobj()).getStringResId());
        holder.restaurantIconAndTextView.setText(dinner.getPlaceName());
        holder.distanceIconAndTextView.setText(LocHelper.distance(dinner.getLat(), dinner.getLng()));
        return convertView;
    }

    private DinnerHolder buildHolder(View convertView) {
        DinnerHolder dinnerHolder = new DinnerHolder();
        ViewUtils.inject(dinnerHolder, convertView);
        return dinnerHolder;
    }


    /**
     * Holds the row's child views so that getView does no view lookups on recycled rows.
     */
    private class DinnerHolder {

        @ViewInject(R.id.avatarView)
        public AvatarView avatarView;

        @ViewInject(R.id.genderAndAgeView)
        public GenderAndAgeView genderAndAgeView;

        @ViewInject(R.id.levelView)
        public LevelView levelView;

        @ViewInject(R.id.usernameTextView)
        public TextView usernameTextView;

        @ViewInject(R.id.titleTextView)
        public TextView dinnerTitleTextView;

        @ViewInject(R.id.payTypeImageView)
        public ImageView payTypeImageView;

        @ViewInject(R.id.timeIconAndTextView)
        public IconAndTextView timeIconAndTextView;

        @ViewInject(R.id.datingTypeIconAndTextView)
        public IconAndTextView datingTypeIconAndTextView;

        @ViewInject(R.id.distanceIconAndTextView)
        public IconAndTextView distanceIconAndTextView;

        @ViewInject(R.id.baoMingDinnerTotalNumberTextView)
        public TextView baoMingDinnerTotalNumberTextView;

        @ViewInject(R.id.DinnerHeadRelativeLayout)
        public RelativeLayout DinnerHeadRelativeLayout;

        @ViewInject(R.id.restaurantIconAndTextView)
        public IconAndTextView restaurantIconAndTextView;

        @ViewInject(R.id.shuttleAndcarParkIconAndTextView)
        public IconAndTextView shuttleAndcarParkIconAndTextView;


        @ViewInject(R.id.shuttleAndFareTypeIconAndTextView)
        public IconAndTextView shuttleAndFareTypeIconAndTextView;

    }

}
