/*
 * Shows restaurants as item_restaurant rows and routes two kinds of taps from each row. Each row's
 * holder is both its view holder and its click listener. getView points holder.restaurant at the
 * current entry on every bind, so both handlers act on the restaurant the row currently shows,
 * even after the row is recycled. Tapping the row opens RestaurantDetailActivity. Tapping the
 * go-here image does one of two things: when isFromRelease is set, it posts a
 * RestaurantChangedEvent on the event bus. Otherwise it asks IsHavaDinner whether a dinner already
 * exists, then either warns the user or starts ReleaseDinnerStep1Activity.
 */
package com.vellezo.fanfan.ui.restaurant.adpater;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.context.event.RestaurantChangedEvent;
import com.vellezo.fanfan.context.helper.CroutonHelper;
import com.vellezo.fanfan.context.helper.EventBusHelper;
import com.vellezo.fanfan.context.helper.ImageHelper;
import com.vellezo.fanfan.context.helper.LocHelper;
import com.vellezo.fanfan.domain.restaurant.Restaurant;
import com.vellezo.fanfan.ui.dinner.release.dinner.ReleaseDinnerStep1Activity;
import com.vellezo.fanfan.ui.discovery.IsHavaDinner;
import com.vellezo.fanfan.ui.restaurant.RestaurantDetailActivity;

import java.util.List;

public class RestaurantAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater layoutInflater;
	private List<Restaurant> restaurantList;
	private boolean hasGoThisRestaurant;
	private boolean isFromRelease;

	public RestaurantAdapter(Context context, List<Restaurant> restaurantList,
			boolean hasGoThisRestaurant) {
		// The three-argument form sets isFromRelease to true, so the go-here tap posts a
		// RestaurantChangedEvent instead of opening the release flow.
		this(context, restaurantList, hasGoThisRestaurant, true);
	}

	public RestaurantAdapter(Context context, List<Restaurant> restaurantList,
			boolean hasGoThisRestaurant, boolean isFromRelease) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
		this.restaurantList = restaurantList;
		this.hasGoThisRestaurant = hasGoThisRestaurant;
		this.isFromRelease = isFromRelease;
	}

	@Override
	public int getCount() {
		return restaurantList.size();
	}

	@Override
	public Object getItem(int position) {
		return restaurantList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so ids are not stable when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 如果缓存convertView为空，则需要创建View
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_restaurant, null);
			// Injection runs once per inflated row. Besides filling the fields, it binds the
			// holder's @OnClick method to goThisRestaurantImageView inside that row.
			RecommendRestaurantHolder holder = buildHolder(convertView);
			// 将设置好的布局保存到缓存中，并将其设置在Tag里，以便后面方便取出Tag
			convertView.setTag(holder);
		}

		// Both branches end up here. The cast holds because every convertView this adapter
		// receives was inflated above and tagged with a RecommendRestaurantHolder.
		RecommendRestaurantHolder holder = (RecommendRestaurantHolder) convertView.getTag();
		Restaurant restaurant = restaurantList.get(position);
		// 关联餐厅
		holder.restaurant = restaurant;
		// 图片
		ImageHelper.displayImg(holder.restaurantImageView,
				restaurant.getS_photo_url());
		// 餐厅名称
		holder.restaurantNameTextView.setText(restaurant.getName());
		// 餐厅地址
		holder.restaurantAddressTextView.setText(restaurant.getRegions());
		// 餐厅距离
		holder.restaurantDistanceTextView.setText(LocHelper.distance(
				restaurant.getLatitude(), restaurant.getLongitude()));
		// 人均消费
		holder.avgPriceTextView
				.setText(context.getString(R.string.ui_rmb,
						restaurant.getAvg_price())
						+ "	/人");

		// The listener is the same holder object each time, so setting it again on every bind is
		// harmless and keeps the whole-row tap tied to the freshly assigned restaurant.
		convertView.setOnClickListener(holder);
		return convertView;
	}

	private RecommendRestaurantHolder buildHolder(View convertView) {
		RecommendRestaurantHolder holder = new RecommendRestaurantHolder();
		ViewUtils.inject(holder, convertView);
		return holder;
	}

	/**
	 * An inner, non-static class, so the handlers can read the adapter's context and isFromRelease
	 * directly.
	 */
	private class RecommendRestaurantHolder
			implements View.OnClickListener {
		@ViewInject(R.id.restaurantImageView)
		private ImageView restaurantImageView;
		@ViewInject(R.id.restaurantNameTextView)
		private TextView restaurantNameTextView;
		@ViewInject(R.id.avgPriceTextView)
		private TextView avgPriceTextView;
		@ViewInject(R.id.restaurantAddressTextView)
		private TextView restaurantAddressTextView;
		@ViewInject(R.id.restaurantDistanceTextView)
		private TextView restaurantDistanceTextView;
		@ViewInject(R.id.goThisRestaurantImageView)
		private ImageView goThisRestaurantImageView;
		
		/**
		 * Reassigned by getView on every bind; both click handlers read it at the moment of the
		 * tap.
		 */
		private Restaurant restaurant;

		@OnClick(R.id.goThisRestaurantImageView)
		public void onGoThisRestaurant(View view) {
			if (isFromRelease) {
				EventBusHelper.post(new RestaurantChangedEvent(restaurant) );
			} else {
				// The answer arrives through the callback rather than as a return value, so the
				// warning or the navigation happens only once onResult runs.
				IsHavaDinner.isHaveDinner(1, new IsHavaDinner.Callback() {
					@Override
					public void onResult(boolean isHave) {
						if(isHave){
						    // The context is the hosting activity: SelectRestaurantActivity or, for the
						    // favourite restaurants tab, CommonContainerActivity.
						    CroutonHelper.warn((Activity) context, "该城市您已经发布过饭局！");
						}else{
							// The restaurant goes under the key "Restaurant", which differs in
							// case from the "RESTAURANT" key used for the detail screen; each
							// receiver must read its own spelling.
							Intent toRelease = new Intent(context, ReleaseDinnerStep1Activity.class);
							toRelease.putExtra("Restaurant", restaurant);
							context.startActivity(toRelease);
						}
					}
				});
			}
		}

		@Override
		public void onClick(View v) {
			// A tap anywhere else on the row opens the detail screen for the restaurant the row
			// currently shows.
			Intent intent = new Intent(context,
					RestaurantDetailActivity.class);
			intent.putExtra("RESTAURANT", restaurant);
			// Forwards the adapter's mode, so the detail screen receives the same isFromRelease
			// value this list was built with.
			intent.putExtra("FROM_RELEASE", isFromRelease);
			context.startActivity(intent);
		}
	}
}
