/*
 * Pages through a list of image paths, one ImageBrowserFragment per path. Page i shows path i, and
 * the page count is the list size.
 */
package com.vellezo.fanfan.ui.common.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.vellezo.fanfan.ui.common.fragment.ImageBrowserFragment;

import java.util.List;

/**
 * 图片查看器的Adapter
 */
public class ImageBrowserAdapter extends FragmentPagerAdapter {

    /**
     * Only the reference is kept, so the adapter reads whatever the caller's list holds at call
     * time.
     */
    private List<String> imagePathList;

    public ImageBrowserAdapter(FragmentManager fm, List<String> imagePathList) {
        super(fm);
        this.imagePathList = imagePathList;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it has no fragment yet for the position.
        return ImageBrowserFragment.newInstance(imagePathList.get(position));
    }

    @Override
    public int getCount() {
        return imagePathList.size();
    }
}
