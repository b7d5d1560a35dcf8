/*
 * Feeds a grid or list of album images, one row per album entry, and marks each row whose entry
 * appears in a selection list supplied by the caller. Rows are recycled through a holder stored as
 * the view tag. The selection list is held by reference, so the caller can change it and then
 * refresh the adapter to update the marks.
 */
package com.vellezo.fanfan.ui.common.album.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.context.helper.ImageHelper;
import com.vellezo.fanfan.domain.common.Album;

import java.util.List;

public class ImageAdapter extends BaseAdapter {
    private Context context;
    private Album album;
    private List<String> selectImagePathList;

    public ImageAdapter(Context context, Album album
            , List<String> selectImagePathList) {
        this.context = context;
        this.album = album;
        this.selectImagePathList = selectImagePathList;
    }

    @Override
    public int getCount() {
        return album.size();
    }

    @Override
    public Object getItem(int position) {
        return album.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a fresh row is inflated and injected; a recycled row reuses the holder kept in its
        // tag.
        if (convertView == null) {
            ImageHolder imageHolder = new ImageHolder();
            convertView = View.inflate(context, R.layout.select_image_item, null);
            ViewUtils.inject(imageHolder, convertView);
            convertView.setTag(imageHolder);
        }
        ImageHolder imageHolder = (ImageHolder) convertView.getTag();
        // Both the image and the selected state are set on every call, because a recycled row
        // still shows whatever position it held before.
        ImageHelper.displayImg(imageHolder.imageView, album.get(position), false);
        imageHolder.selectImageView.setSelected(selectImagePathList.contains(album.get(position)));
        return convertView;
    }

    private class ImageHolder {
        @ViewInject(R.id.logoImageView)
        private ImageView imageView;
        @ViewInject(R.id.selectImageView)
        private ImageView selectImageView;

    }
}
