/* Missing own class, written from its caller (DinnerOverviewFragment). */
package com.vellezo.fanfan.ui.dinner.adapter;

import android.widget.ImageView;

import com.vellezo.fanfan.ui.account.adapter.DefaultViewPagerAdapter;

import java.util.List;

/**
 * 广告banner的Adapter，每页一张图片
 */
public class ViewPageAdapter extends DefaultViewPagerAdapter {

    /**
     * Limits the banner to ImageViews and passes the list on unchanged, so later additions change
     * the page count.
     */
    public ViewPageAdapter(List<ImageView> imageViewList) {
        super(imageViewList);
    }
}
