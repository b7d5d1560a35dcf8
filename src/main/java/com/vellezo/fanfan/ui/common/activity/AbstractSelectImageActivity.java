/*
 * Base screen for choosing one image from the album or the camera through a bottom popup. A
 * subclass calls onSelectImage, and the popup's click listener starts toAlbum, toCamera or the
 * avatar and delete hooks. onActivityResult passes each successful result by request code to the
 * abstract callback for it. The camera's target file is kept in tempCameraImageFile and saved
 * across recreation of the activity.
 */
package com.vellezo.fanfan.ui.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;

import com.lidroid.xutils.util.LogUtils;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.context.helper.FileHelper;
import com.vellezo.fanfan.domain.common.FileType;
import com.vellezo.fanfan.domain.common.SelectImageRequestCode;
import com.vellezo.fanfan.ui.common.album.SelectImageActivity;
import com.vellezo.fanfan.ui.common.widget.SelectImagePopupWindow;

import java.io.File;

public abstract class AbstractSelectImageActivity extends DefaultActionBarActivity {

	protected SelectImagePopupWindow menuWindow;
	protected File tempCameraImageFile;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The camera writes into tempCameraImageFile while this activity may be destroyed and
		// recreated, so its path is restored here under the same key onSaveInstanceState uses.
		if (savedInstanceState != null && savedInstanceState.getString("TEMP_CAMERA_IMAGE_FILE") != null) {
			tempCameraImageFile = new File(savedInstanceState.getString("TEMP_CAMERA_IMAGE_FILE"));
		}
		// Called after super.onCreate, so the action bar is set up before the subclass layout is
		// applied.
		setContentView(getRsId());
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (tempCameraImageFile != null) {
			outState.putString("TEMP_CAMERA_IMAGE_FILE", tempCameraImageFile.getPath());
		}
	}

	/**
	 * Shows the picker popup at the bottom centre over the view named by getContentRsId, handing
	 * it the type and position.
	 */
	public void onSelectImage(int position, String type) {
		menuWindow = new SelectImagePopupWindow(this, type, position, itemsOnClick);
		menuWindow.showAtLocation((View) findViewById(getContentRsId()), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Dismissed before dispatch, so every choice, including an unknown id, closes the
			// popup.
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.set_to_avatar:
				setToAvatar();
				break;
			case R.id.select_image_from_album:
				toAlbum();
				break;
			case R.id.select_image_from_camera:
				toCamera();
				break;
			case R.id.delete_image:
				deleteImage();
				break;
			default:
				break;
			}
		}
	};

	public void toCamera() {
		if (getMaxSelectCount() > 0) {
			try {
				// The picture goes to a new JPEG temp file passed as EXTRA_OUTPUT, so
				// onCameraCallback gets no data and subclasses read the image from
				// tempCameraImageFile; any failure here is logged and no camera starts.
				tempCameraImageFile = FileHelper.createTempFile(FileType.JPEG);
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				Uri url = Uri.fromFile(tempCameraImageFile);
				intent.putExtra(MediaStore.Images.ImageColumns.ORIENTATION, 0);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, url);
				startActivityForResult(intent, SelectImageRequestCode.CAMERA.getCode());
			} catch (Exception e) {
				LogUtils.w(e);
			}
		}
	}

	public void toAlbum() {
		// As in toCamera, nothing opens when getMaxSelectCount is zero or less, and the album
		// screen is always asked for one image.
		if (getMaxSelectCount() > 0) {
			Intent intent = new Intent(this, SelectImageActivity.class);
			intent.putExtra("MAX_SELECT_COUNT", 1);
			startActivityForResult(intent, SelectImageRequestCode.ALBUM.getCode());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are dropped for every request code, and super is not
		// called. The COMPLETE code is not started by this class; a subclass that starts it
		// receives its data in onCompleteCallback.
		if (Activity.RESULT_OK == resultCode) {
			if (requestCode == SelectImageRequestCode.ALBUM.getCode()) {
				onAlbumCallback(data);
			} else if (requestCode == SelectImageRequestCode.CAMERA.getCode()) {
				onCameraCallback();
			} else if (requestCode == SelectImageRequestCode.COMPLETE.getCode()) {
				onCompleteCallback(data);
			} else {
				onOtherResult(requestCode, resultCode, data);
			}
		}
	}

	/**
	 * No-op hooks for the popup's avatar and delete entries; subclasses override the ones they
	 * offer.
	 */
	protected void setToAvatar() {
	}

	protected void deleteImage() {
	}

	protected abstract int getContentRsId();

	protected abstract int getRsId();

	protected abstract void onOtherResult(int requestCode, int resultCode, Intent data);

	protected abstract void onCompleteCallback(Intent data);

	protected abstract int getMaxSelectCount();

	protected abstract void onCameraCallback();

	protected abstract void onAlbumCallback(Intent data);

}
