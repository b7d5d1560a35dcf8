/*
 * Lets the user pick images from the device albums, up to a maximum count, and returns their
 * paths. onCreate reads the maximum and any already-chosen paths from the intent, loads the
 * albums, marks the preselected paths in each, and shows the album page. Picking an album swaps in
 * an image page, and back returns to the album page before it leaves the screen. One ArrayList of
 * selected paths is shared with both fragments; ImageSelectChangeListener adds and removes paths
 * in it and refreshes the action bar counter. FragmentChangeListener records the page on show in
 * status, which onGoBack reads.
 */
package com.vellezo.fanfan.ui.common.album;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.context.helper.AlbumHelper;
import com.vellezo.fanfan.context.helper.CroutonHelper;
import com.vellezo.fanfan.context.helper.ToastHelper;
import com.vellezo.fanfan.domain.common.Album;
import com.vellezo.fanfan.ui.common.activity.DefaultActionBarActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片
 */
public class SelectImageActivity extends DefaultActionBarActivity {

    /**
     * 最大选择张数
     */
    public static final String MAX_SELECT_COUNT = "MAX_SELECT_COUNT";
    /**
     * 选择图片路径
     */
    public static final String RESULT_PATH = "RESULT_PATH";
    /**
     * 已选择的图片路径
     */
    public static final String SELECTED_IMAGE_PATH_LIST = "SELECTED_IMAGE_PATH_LIST";
    /**
     * Value of status while the album grid is shown.
     */
    public static final int FRAGMENT_STATUS_ALBUM = 1;
    /**
     * Value of status while one album's image grid is shown.
     */
    public static final int FRAGMENT_STATUS_IMAGE = 2;
    /**
     * Used when the intent gives no maximum or gives a value of zero or less.
     */
    public static final int DEFAULT_MAX_SELECT_COUNT = 1;

    /**
     * The first page shown is always the album grid.
     */
    private int status = FRAGMENT_STATUS_ALBUM;

    private SelectAlbumFragment selectAlbumFragment;
    private FragmentManager fragmentManager;
    private FragmentChangeListener fragmentChangeListener;
    private int maxSelectCount;
    private ArrayList<String> selectedImagePathList;
    private List<Album> dataList;
    /**
     * True when the maximum is 1; in that case the first pick finishes the screen at once.
     */
    private boolean single;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_image);
        ViewUtils.inject(this);
        fragmentManager = getSupportFragmentManager();
        initIntent();
        initData();
        initFragment();
        // The order matters: initData loops over the selected list that initIntent creates, and
        // initFragment passes the dataList that initData loads.
        updateActionBarMenu();
    }

    private void updateActionBarMenu() {
        actionbarMenu.setVisibility(View.VISIBLE);
        // The complete button is enabled only while at least one path is selected.
        actionbarMenu.setEnabled(isShouldComplete());
        // The label gets two numbers, the selected count and the maximum; for example, 2 and 9
        // after two picks out of nine.
        actionbarMenuText.setText(getResources().getString(R.string.ui_select_image_complete,
                selectedImagePathList.size(), maxSelectCount));
    }

    private void initData() {
        dataList = AlbumHelper.getImagesBucketList(false);
        for (Album album : dataList) {
            for (String path : selectedImagePathList) {
                // Every preselected path is passed to select on every album.
                album.select(path);
            }
        }
    }

    private void initFragment() {
        fragmentChangeListener = new FragmentChangeListener();
        selectAlbumFragment = new SelectAlbumFragment(fragmentManager, new ImageSelectChangeListener(),
                fragmentChangeListener, dataList, selectedImagePathList);
        fragmentManager.beginTransaction().replace(R.id.choseImageContent, selectAlbumFragment).commit();
        // Run now, so that a page the framework restored goes before it makes its view.
        fragmentManager.executePendingTransactions();
    }

    private void initIntent() {
        maxSelectCount = getIntent().getIntExtra(MAX_SELECT_COUNT, DEFAULT_MAX_SELECT_COUNT);
        // A zero or negative maximum falls back to 1, which also turns on single mode.
        if (maxSelectCount <= 0) {
            maxSelectCount = DEFAULT_MAX_SELECT_COUNT;
        }
        single = maxSelectCount == 1;
        selectedImagePathList = getIntent().getStringArrayListExtra(SELECTED_IMAGE_PATH_LIST);
        if (selectedImagePathList == null) {
            selectedImagePathList = new ArrayList<String>();
        }
        // If the preselected paths already fill the maximum (for example, 3 paths with a maximum
        // of 3), no pick could be added, so the screen warns and goes back.
        if (maxSelectCount <= selectedImagePathList.size()) {
            CroutonHelper.warn(this, R.string.message_invalid_intent);
            onGoBack();
        }
    }

    @Override
    protected void onActionbarMenuClick() {
        super.onActionbarMenuClick();
        // The action bar button is the only caller shown here, apart from the single-mode auto
        // finish.
        onComplete();
    }

    public void onComplete() {
        // An empty selection reports RESULT_CANCELED; otherwise the whole list is returned under
        // RESULT_PATH.
        if (selectedImagePathList.size() <= 0) {
            setResult(Activity.RESULT_CANCELED);
            // Both branches call super.onGoBack, skipping this class's override, so the screen
            // closes even while an album's images are shown.
            super.onGoBack();
        } else {
            Intent intent = new Intent();
            intent.putStringArrayListExtra(RESULT_PATH, selectedImagePathList);
            setResult(Activity.RESULT_OK, intent);
            super.onGoBack();
        }
    }

    private boolean isShouldComplete() {
        return selectedImagePathList.size() > 0;
    }

    @Override
    protected void onGoBack() {
        // On the album page, back leaves the screen; on the image page, it puts back the same
        // album fragment instance and resets status.
        if (status == FRAGMENT_STATUS_ALBUM) {
            super.onGoBack();
        } else {
            fragmentManager.beginTransaction().replace(R.id.choseImageContent, selectAlbumFragment).commit();
            fragmentChangeListener.onChange(FRAGMENT_STATUS_ALBUM);
        }
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.ui_title_select_image);
    }

    /**
     * Called by SelectImageFragment on each image tap. It returns true when the tile's selected
     * state should flip.
     */
    public class ImageSelectChangeListener {
        /**
         * 选中或取消一张图片时
         *
         * @param imagePath 图片路径
         * @return true成功， false失败。
         */
        public boolean onClick(Album album, String imagePath) {
            // A tap on a path that is already selected removes it, whatever the limit.
            int index = selectedImagePathList.indexOf(imagePath);
            if (index >= 0) {
                selectedImagePathList.remove(index);
                updateActionBarMenu();
                return true;
            } else if (selectedImagePathList.size() >= maxSelectCount) {
                ToastHelper.show(getResources().getString(R.string.message_out_of_chose_image_count,
                        maxSelectCount));
                return false;
            } else {
                selectedImagePathList.add(imagePath);
                album.select(imagePath);
                updateActionBarMenu();
                // In single mode the first pick returns the result immediately.
                if (single && selectedImagePathList.size() == 1) {
                    onComplete();
                }
                return true;
            }
        }
    }

    /**
     * Passed to SelectAlbumFragment so that its swap to the image page updates status here.
     */
    public class FragmentChangeListener {
        public void onChange(int status) {
            SelectImageActivity.this.status = status;
        }
    }
}
