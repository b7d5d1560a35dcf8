/*
 * Shows a list of image paths full screen in a ViewPager, one page per path, with a
 * "current/total" counter. onCreate reads the list and start index from the intent in initIntent,
 * then builds the pager in initView. The page listener calls updateIndex on every page change to
 * keep the counter in step with the pager.
 */
package com.vellezo.fanfan.ui.common.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.vellezo.fanfan.R;
import com.vellezo.fanfan.ui.common.adapter.ImageBrowserAdapter;

import java.util.List;

/**
 * 图片浏览
 */
public class ImageBrowserActivity extends FragmentActivity {

    /**
     * Intent extra keys: a string ArrayList of paths, and the zero-based page to open first.
     */
    public static final String IMAGE_PATH_LIST = "IMAGE_PATH_LIST";
    public static final String IMAGE_INDEX = "IMAGE_INDEX";

    private ViewPager imageBrowserViewPager;
    private TextView indexTextView;

    private List<String> imagePathList;
    private int imageIndex;
    private int imageCount;
    private ImageBrowserAdapter imageBrowserAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_image_browser);
        initIntent();
        // finish() in initIntent does not end onCreate, so a missing list must also stop here
        // before initView.
        if (imagePathList == null) {
            return;
        }
        initView();
    }

    private void initView() {
        imageBrowserViewPager = (ViewPager) findViewById(R.id.imageBrowserViewPager);

        indexTextView = (TextView) findViewById(R.id.image_browser_indexTextView);
        indexTextView.setVisibility(View.VISIBLE);
        indexTextView.setTextColor(Color.WHITE);

        imageBrowserAdapter = new ImageBrowserAdapter(getSupportFragmentManager(), imagePathList);
        imageBrowserViewPager.setAdapter(imageBrowserAdapter);
        imageBrowserViewPager.setOnPageChangeListener(new ImageBrowserPageChangeListener(this));

        imageBrowserViewPager.setCurrentItem(imageIndex);
        updateIndex(imageIndex);
    }

    private void initIntent() {
        imagePathList = getIntent().getStringArrayListExtra(IMAGE_PATH_LIST);
        // finish only schedules the close, and an empty list is not null, so it still reaches
        // initView while the activity ends.
        if (imagePathList == null || imagePathList.size() == 0) {
            finish();
        }
        if (imagePathList == null) {
            return;
        }
        // Defaults to the first page and is not checked against the list size here.
        imageIndex = getIntent().getIntExtra(IMAGE_INDEX, 0);
        imageCount = imagePathList.size();
    }

    public void updateIndex(int index) {
        // Turns the zero-based index into a 1-based counter, e.g. page 0 of 5 shows "1/5".
        indexTextView.setText((index + 1) + "/" + imageCount);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Holds the activity so the counter follows each page the user settles on.
     */
    class ImageBrowserPageChangeListener implements ViewPager.OnPageChangeListener {
        private ImageBrowserActivity context;

        ImageBrowserPageChangeListener(ImageBrowserActivity context) {
            this.context = context;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            context.updateIndex(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

}
