/*
 * Supplies the hot-city grid with one cell per City and shows only the city's name. getView
 * inflates item_hot_city once for each new view, injects a HotCityViewHolder into it and stores
 * the holder as the view's tag. Recycled views then reuse the TextView found at that time instead
 * of searching the layout again.
 */
package com.vellezo.fanfan.ui.location.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.domain.location.City;

import java.util.List;

/**
 * 热门城市网格适配器.
 * 
 */
public class HotCityListAdapter extends BaseAdapter {

	private Context context;

	/**
	 * Held by reference, so the caller's later changes to the list appear after
	 * notifyDataSetChanged.
	 */
	private List<City> cityList;

	/**
	 * 构造方法.
	 * 
	 * @param context .
	 * @param cityList 热门城市.
	 */
	public HotCityListAdapter(Context context, List<City> cityList) {
		this.context = context;
		this.cityList = cityList;
	}

	@Override
	public int getCount() {
		return cityList.size();
	}

	@Override
	public Object getItem(int position) {
		return cityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so an id follows the slot and not the city when the list
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			HotCityViewHolder hotCityViewHolder = new HotCityViewHolder();
			// Passing parent with attachToRoot false gives the cell the grid's layout params
			// without adding the cell to the grid here.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_hot_city, parent, false);
			ViewUtils.inject(hotCityViewHolder, convertView);
			convertView.setTag(hotCityViewHolder);
		}

		// Runs for both new and recycled views, and the tag is always present because every view
		// this adapter creates gets a holder before it is returned.
		HotCityViewHolder hotCityViewHolder = (HotCityViewHolder) convertView.getTag();
		hotCityViewHolder.hotCityNameTextView.setText(cityList.get(position).name);
		return convertView;
	}

	/**
	 * 热门城市视图持有者.
	 * 
	 */
	class HotCityViewHolder {
		@ViewInject(R.id.hotCityNameTextView)
		TextView hotCityNameTextView;
	}
}
