/*
 * Options of the image picker, each pairing a request code with the string resource of its label.
 */
package com.vellezo.fanfan.domain.common;

import com.vellezo.fanfan.R;

/**
 * 选择图片的选项与对应的请求码 (startActivityForResult); 请求码不能与 RequestCode 的 111~211 重复.
 */
public enum SelectImageRequestCode {
	/** 从相册选择 */
	ALBUM(1, R.string.ui_select_image_from_album),
	/** 拍照 */
	CAMERA(2, R.string.ui_select_image_from_camera),
	/** 取消 */
	CANCEL(3, R.string.ui_select_image_cancel),
	/** 裁剪完成 */
	COMPLETE(4, R.string.ui_select_image_complete);

	private final int code;
	private final int resId;

	/**
	 * Codes 1 to 4 are distinct, so a returned request code identifies exactly one constant.
	 */
	SelectImageRequestCode(int code, int resId) {
		this.code = code;
		this.resId = resId;
	}

	public int getCode() {
		return code;
	}

	/**
	 * 选项文字的字符串资源
	 */
	public int getResId() {
		return resId;
	}
}
