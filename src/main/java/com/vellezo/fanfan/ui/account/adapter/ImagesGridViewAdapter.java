/*
 * Grid adapter that shows a list of ImageType entries as circular images, one inflated item layout
 * per cell. Cells are recycled through a holder whose image view is filled by xUtils injection.
 * Each bind either loads the entry's path through ImageHelper or, for entries tagged 3, shows a
 * fixed drawable instead.
 */
package com.vellezo.fanfan.ui.account.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.meg7.widget.CircleImageView;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.context.helper.ImageHelper;
import com.vellezo.fanfan.context.helper.ResourcesHelper;
import com.vellezo.fanfan.domain.common.ImageType;

import java.util.ArrayList;
import java.util.List;

public class ImagesGridViewAdapter extends BaseAdapter {

	private List<ImageType> images;
	private LayoutInflater inflater;

	public void changeData(List<ImageType> list) {
		setList(list);
		notifyDataSetChanged();
	}

	/**
	 * A null list is replaced by an empty one, so getCount and getView never have to check for
	 * null.
	 */
	public void setList(List<ImageType> list) {
		if (list != null) {
			this.images = list;
		} else {
			this.images = new ArrayList<ImageType>();
		}
	}
	

	public ImagesGridViewAdapter(LayoutInflater inflater,
			List<ImageType> images) {
		this.inflater = inflater;
		this.setList(images);
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public ImageType getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImagesGridViewItemHolder holder;
		// Only a freshly inflated cell gets a new holder; recycled cells reuse the holder stored
		// in their tag.
		if (convertView == null) {
			holder = new ImagesGridViewItemHolder();
			convertView = inflater.inflate(R.layout.item_circle_imageview, null);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ImagesGridViewItemHolder) convertView.getTag();
		}
		ImageType image = images.get(position);
		// Entries whose tag is 3 show a fixed local drawable, and their path is not loaded.
		if(image.getTag() == 3){
			holder.imageView.setImageDrawable(ResourcesHelper
					.getDrawable(R.drawable.bianjitouxiang));
		}else{
			ImageHelper.displayImg(holder.imageView, image.getPath());
		}
		return convertView;
	}

	class ImagesGridViewItemHolder {

		@ViewInject(R.id.circleImageView)
		private CircleImageView imageView;
	}

}
