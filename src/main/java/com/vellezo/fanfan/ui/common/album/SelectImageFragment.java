package com.vellezo.fanfan.ui.common.album;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.domain.common.Album;
import com.vellezo.fanfan.ui.common.album.adapter.ImageAdapter;

import java.util.List;

/**
 * Shows one album's images in a grid and toggles selection when an image is tapped.
 * SelectAlbumFragment hands in the activity's ImageSelectChangeListener and the shared
 * selected-path list. The adapter gets that list so it can mark which images are already chosen. A
 * tap asks the listener to add or remove the path. The tile's selected state flips only if the
 * listener accepts, so a pick refused for being past the maximum leaves the tile unchanged.
 */
public class SelectImageFragment extends Fragment {
    @ViewInject(R.id.imageItemGridView)
    private GridView imageItemGridView;

    private Context context;
    private SelectImageActivity.ImageSelectChangeListener imageSelectChangeListener;
    private Album album;
    private List<String> selectImagePathList;

    /**
     * For the framework, which rebuilds a restored page with it; SelectImageActivity puts a page of
     * its own in its place before it shows.
     */
    public SelectImageFragment() {
    }

    /**
     * The references are stored as given; the selected list is the activity's own list, not a
     * copy.
     */
    public SelectImageFragment(Context context, SelectImageActivity.ImageSelectChangeListener imageSelectChangeListener,
                               Album album, List<String> selectImagePathList) {
        this.context = context;
        this.imageSelectChangeListener = imageSelectChangeListener;
        this.album = album;
        this.selectImagePathList = selectImagePathList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_image, container, false);
        // Injection must come before initView, which uses the grid.
        ViewUtils.inject(this, view);
        initView();
        return view;
    }

    private void initView() {
        imageItemGridView.setAdapter(new ImageAdapter(context, album, selectImagePathList));
    }

    @OnItemClick(R.id.imageItemGridView)
    public void onImageClick(AdapterView<?> parent, View view, int position, long id) {
        // The selection mark lives in a child of the tapped tile, not on the tile itself.
        View child = view.findViewById(R.id.selectImageView);
        // album.get(position) supplies the image path passed to the listener; on success the mark
        // simply inverts, trusting that the tile showed the state the list held before the tap.
        if (imageSelectChangeListener.onClick(album, album.get(position))) {
            child.setSelected(!child.isSelected());
        }
    }
}
