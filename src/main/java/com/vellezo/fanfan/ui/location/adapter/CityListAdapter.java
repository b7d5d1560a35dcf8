/*
 * Turns each city in the shared StickyListHeadersData into a row showing its name. Rows are
 * recycled, and each keeps a view holder in its tag so the name view is looked up only once.
 */
package com.vellezo.fanfan.ui.location.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.domain.common.StickyListHeadersData;
import com.vellezo.fanfan.domain.location.City;
import com.vellezo.fanfan.ui.common.adapter.AbstractStickListHeadersAdapter;

/**
 * 城市列表适配器.
 * 
 */
public class CityListAdapter extends AbstractStickListHeadersAdapter<City> {

	/**
	 * 构造方法.
	 * 
	 * @param context .
	 * @param data .
	 */
	public CityListAdapter(Context context,
			StickyListHeadersData<City> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated and injected only when there is no recycled view; its holder is saved
		// in the tag for later reuse.
		if (convertView == null) {
			CityViewHolder cityViewHolder = new CityViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_city_list, null);
			ViewUtils.inject(cityViewHolder, convertView);
			convertView.setTag(cityViewHolder);
		}

		CityViewHolder cityViewHolder = (CityViewHolder) convertView.getTag();

		// Positions index the data directly; a header added to the list view is not counted here,
		// which is why SelectCityActivity subtracts one.
		City city = data.getItem(position);
		cityViewHolder.cityListNameTextView.setText(city.name);
		return convertView;
	}

	/**
	 * 城市视图持有者.
	 * 
	 */
	class CityViewHolder {
		@ViewInject(R.id.cityListNameTextView)
		TextView cityListNameTextView;
	}
}
