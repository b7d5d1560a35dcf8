/*
 * Binds a list of Album objects to grid cells, and each cell shows the first image as the cover,
 * the bucket name and the image count. Cells are recycled through a holder kept in the view tag,
 * so every field is set again on each call. This includes clearing the cover of an empty album, so
 * that a recycled cell does not keep an old image.
 */
package com.vellezo.fanfan.ui.common.album.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.context.helper.ImageHelper;
import com.vellezo.fanfan.domain.common.Album;

import java.util.List;

/**
 * 相册列表的Adapter：每个格子显示相册的封面(第一张图片)、名称和图片张数。
 */
public class AlbumAdapter extends BaseAdapter {
    private Context context;
    /**
     * Read in place, so the caller's list is exactly what the grid shows.
     */
    private List<Album> albumList;

    public AlbumAdapter(Context context, List<Album> albumList) {
        this.context = context;
        this.albumList = albumList;
    }

    @Override
    public int getCount() {
        return albumList.size();
    }

    @Override
    public Object getItem(int position) {
        return albumList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            AlbumHolder albumHolder = new AlbumHolder();
            // Inflated with no parent, and the holder is injected once and stored in the tag.
            convertView = View.inflate(context, R.layout.select_album_item, null);
            ViewUtils.inject(albumHolder, convertView);
            convertView.setTag(albumHolder);
        }
        // Taken from the tag for both new and recycled cells.
        AlbumHolder albumHolder = (AlbumHolder) convertView.getTag();
        Album album = albumList.get(position);
        // 封面取相册的第一张图片，空相册不显示封面
        if (album.size() > 0) {
            // false requests the non-original size, while the image browser passes true for full
            // size.
            ImageHelper.displayImg(albumHolder.albumCover, album.get(0), false);
        } else {
            // Clearing matters for a recycled cell, which would otherwise keep the cover of the
            // album it showed before.
            albumHolder.albumCover.setImageDrawable(null);
        }
        albumHolder.albumNameTextView.setText(album.getBucketName());
        // The count text comes from a string resource that takes album.size(), for example 12 for
        // an album with twelve images.
        albumHolder.albumImageCountTextView.setText(context.getString(R.string.ui_select_image_count, album.size()));
        return convertView;
    }

    private class AlbumHolder {
        @ViewInject(R.id.albumCover)
        private ImageView albumCover;
        @ViewInject(R.id.albumNameTextView)
        private TextView albumNameTextView;
        @ViewInject(R.id.albumImageCountTextView)
        private TextView albumImageCountTextView;
    }
}
