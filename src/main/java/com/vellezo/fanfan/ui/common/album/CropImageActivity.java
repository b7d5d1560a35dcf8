/*
 * Crops an image whose path comes in the launching intent and returns the path of the cropped
 * JPEG. onCreate reads the extras first and then loads the image into the crop view with a fixed
 * aspect ratio and a minimum size. The choose button saves the cropped bitmap to the result path
 * and finishes with RESULT_OK. Cancel just goes back.
 */
package com.vellezo.fanfan.ui.common.album;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.edmodo.cropper.CropImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.context.helper.FileHelper;
import com.vellezo.fanfan.domain.common.FileType;
import com.vellezo.fanfan.ui.common.activity.DefaultActionBarActivity;
import com.vellezo.fanfan.util.StringUtil;

/**
 * 裁剪图片
 */
public class CropImageActivity extends DefaultActionBarActivity {
    /**
     * Used for both ASPECT_X and ASPECT_Y, so a caller that sets neither gets a square 1:1 crop
     * box.
     */
    private static final int DEFAULT_ASPECT = 1;
    /**
     * Used for both MINIMUM_HEIGHT and MINIMUM_WIDTH when the caller leaves them out.
     */
    private static final int DEFAULT_MINIMUM = 80;

    /**
     * 要裁剪的图片路径
     */
    public static final String IMAGE_PATH = "IMAGE_PATH";
    /**
     * X方向裁剪的比例
     */
    public static final String ASPECT_X = "ASPECT_X";
    /**
     * Y方向裁剪的比例
     */
    public static final String ASPECT_Y = "ASPECT_Y";
    /**
     * 最小高度
     */
    public static final String MINIMUM_HEIGHT = "MINIMUM_HEIGHT";
    /**
     * 最小宽度
     */
    public static final String MINIMUM_WIDTH = "MINIMUM_WIDTH";
    /**
     * 裁剪结果的图片路径
     */
    public static final String RESULT_PATH = "RESULT_PATH";

    /**
     * These views are null until ViewUtils.inject runs in onCreate.
     */
    @ViewInject(R.id.cropImageView)
    private CropImageView cropImageView;
    @ViewInject(R.id.chancelTextView)
    private TextView chancelTextView;
    @ViewInject(R.id.chooseTextView)
    private TextView chooseTextView;

    private String imagePath;
    private int aspectX;
    private int aspectY;
    private int minimumHeight;
    private int minimumWidth;
    private String resultPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        ViewUtils.inject(this);
        // initIntent must run before initView, because initView reads the fields that initIntent
        // sets.
        initIntent();
        initView();
    }

    private void initIntent() {
        imagePath = getIntent().getStringExtra(IMAGE_PATH);
        // Without an image path none of the other extras are read, so the aspect and minimum
        // fields stay 0 and resultPath stays null.
        if (!StringUtil.isEmpty(imagePath)) {
            aspectX = getIntent().getIntExtra(ASPECT_X, DEFAULT_ASPECT);
            aspectY = getIntent().getIntExtra(ASPECT_Y, DEFAULT_ASPECT);
            minimumHeight = getIntent().getIntExtra(MINIMUM_HEIGHT, DEFAULT_MINIMUM);
            minimumWidth = getIntent().getIntExtra(MINIMUM_WIDTH, DEFAULT_MINIMUM);
            resultPath = getIntent().getStringExtra(RESULT_PATH);
            // When the caller gives no RESULT_PATH, a new temporary JPEG file becomes the output
            // target.
            if (resultPath == null) {
                resultPath = FileHelper.createTempFile(FileType.JPEG).getPath();
            }
        }
    }

    private void initView() {
        cropImageView.setImageBitmap(FileHelper.decodeFile(imagePath));
        cropImageView.setAspectRatio(aspectX, aspectY);
        // The crop box keeps the aspectX:aspectY ratio; for example, 4 and 3 keep it at 4:3
        // however it is dragged.
        cropImageView.setFixedAspectRatio(true);
        cropImageView.setMinimumHeight(minimumHeight);
        cropImageView.setMinimumWidth(minimumWidth);
    }

    @OnClick(R.id.chancelTextView)
    public void onChancel(View view) {
        // No result is set here, so the caller gets the Activity default, RESULT_CANCELED.
        onBackPressed();
    }

    @OnClick(R.id.chooseTextView)
    public void onCrop(View view) {
        Bitmap bitmap = cropImageView.getCroppedImage();
        // Writes the crop as a JPEG at quality 90 to resultPath, overwriting the temp or
        // caller-given file.
        FileHelper.save(bitmap, resultPath, Bitmap.CompressFormat.JPEG, 90);

        Intent intent = new Intent();
        // The output path goes back under the same RESULT_PATH key the caller may have used to
        // choose it.
        intent.putExtra(RESULT_PATH, resultPath);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.ui_title_crop_image);
    }
}
