/* Missing own class, written from its caller (UserDetailActivity). */
package com.vellezo.fanfan.ui.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.context.helper.ImageHelper;

import java.util.List;

/**
 * Thumbnails of a user's images for the Gallery under the big pager; one row per image URL. The
 * activity sets each row's background (the progress ring), so the row keeps a margin around the
 * image for it.
 */
public class GalleryAdapter extends BaseAdapter {

	/**
	 * Image URLs, one per row, read in place so that later changes show up in getCount.
	 */
	private List<String> imagesList;
	private LayoutInflater inflater;

	public GalleryAdapter(Context context, List<String> imagesList) {
		this.imagesList = imagesList;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return imagesList.size();
	}

	@Override
	public String getItem(int position) {
		return imagesList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GalleryItemHolder holder;
		// A new row is inflated and its holder injected only once, and recycled rows reuse the
		// holder stored in their tag.
		if (convertView == null) {
			// Inflated against the Gallery so the row gets Gallery layout params.
			convertView = inflater.inflate(R.layout.activity_index_gallery_item,
					parent, false);
			holder = new GalleryItemHolder();
			// Binds the holder's annotated ImageView to the inflated row.
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			// A recycled row carries the holder that was set when it was first inflated.
			holder = (GalleryItemHolder) convertView.getTag();
		}
		// 缩略图: the small image, the pager shows the "_m" one
		ImageHelper.displayAvatar(holder.imageView, imagesList.get(position));
		return convertView;
	}

	/**
	 * Keeps the row's image view so that scrolling avoids repeated view lookups.
	 */
	class GalleryItemHolder {

		@ViewInject(R.id.id_index_gallery_item_image)
		private ImageView imageView;
	}
}
