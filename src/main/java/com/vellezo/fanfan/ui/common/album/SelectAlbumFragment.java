package com.vellezo.fanfan.ui.common.album;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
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
import com.vellezo.fanfan.ui.common.album.adapter.AlbumAdapter;

import java.util.List;

/**
 * Shows the device albums in a grid. When an album is tapped, this page replaces itself in the
 * activity's container with a SelectImageFragment for that album. All of its state comes through
 * the constructor from SelectImageActivity: the fragment manager, both listeners, the albums and
 * the shared selected-path list. Those same list objects pass on to the image page. After the
 * swap, the fragment-change listener tells the activity that the image page is showing, and the
 * activity's back handling relies on that.
 */
public class SelectAlbumFragment extends Fragment {
    /**
     * Null until ViewUtils.inject runs in onCreateView.
     */
    @ViewInject(R.id.imageAlbumGridView)
    private GridView imageAlbumGridView;

    private FragmentManager fragmentManager;
    private SelectImageActivity.ImageSelectChangeListener imageSelectChangeListener;
    private SelectImageActivity.FragmentChangeListener fragmentChangeListener;
    private List<Album> dataList;
    private List<String> selectImagePathList;

    /**
     * For the framework, which rebuilds a restored page with it; SelectImageActivity puts a page of
     * its own in its place before it shows.
     */
    public SelectAlbumFragment() {
    }

    /**
     * Only references are stored, so the image page later edits the very selectImagePathList that
     * the activity returns as its result.
     */
    public SelectAlbumFragment(FragmentManager fragmentManager,
                               SelectImageActivity.ImageSelectChangeListener imageSelectChangeListener,
                               SelectImageActivity.FragmentChangeListener fragmentChangeListener, List<Album> dataList, List<String> selectImagePathList) {
        this.fragmentManager = fragmentManager;
        this.imageSelectChangeListener = imageSelectChangeListener;
        this.fragmentChangeListener = fragmentChangeListener;
        this.selectImagePathList = selectImagePathList;
        this.dataList = dataList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_album, container, false);
        // Injection must come before initAlbum, which uses the grid.
        ViewUtils.inject(this, view);
        initAlbum();
        return view;
    }

    private void initAlbum() {
        // The adapter is built on the same dataList that onAlbumClick indexes, so a grid position
        // maps straight to an album.
        imageAlbumGridView.setAdapter(new AlbumAdapter(getActivity(), dataList));
    }

    @OnItemClick(R.id.imageAlbumGridView)
    public void onAlbumClick(AdapterView<?> parent, View view, int position, long id) {
        SelectImageFragment selectImageFragment = new SelectImageFragment(getActivity(), imageSelectChangeListener,
                dataList.get(position), selectImagePathList);
        // The replace goes into the activity's choseImageContent container, where this fragment
        // itself was shown.
        fragmentManager.beginTransaction().replace(R.id.choseImageContent, selectImageFragment).commit();
        // The status changes as soon as the commit is queued, so a back press from now on returns
        // to the album page instead of leaving.
        fragmentChangeListener.onChange(SelectImageActivity.FRAGMENT_STATUS_IMAGE);
    }
}
