/*
 * Maps each kind of temporary file to the suffix of its name.
 */
package com.vellezo.fanfan.domain.common;

/**
 * 文件类型, 决定临时文件的后缀 (见 FileHelper.createTempFile)
 */
public enum FileType {
	/** 图片 */
	JPEG(".jpg"),
	/** 录音 */
	AMR(".amr");

	private final String suffix;

	/**
	 * Suffixes include the dot, so a caller appends them without adding one.
	 */
	FileType(String suffix) {
		this.suffix = suffix;
	}

	/**
	 * 文件后缀, 含 "."
	 */
	public String getSuffix() {
		return suffix;
	}
}
