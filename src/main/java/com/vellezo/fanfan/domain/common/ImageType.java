/*
 * Pairs an image path with an int tag; ORIGIN, LOCAL and NO_IMAGE are the tag constants, though
 * the constructor accepts any int.
 */
package com.vellezo.fanfan.domain.common;

import java.io.Serializable;

public  class ImageType implements Serializable{
	/**
	 * 创建一个新的实例 ImageType.
	 */
	public ImageType(int tag, String path) {
		super();
		this.tag = tag;
		this.path = path;
	}
	public static final int ORIGIN = 1;
	public static final int LOCAL = 2;
	public static final int NO_IMAGE = 3;
	int tag;
	String path;
	public int getTag() {
		return tag;
	}
	public String getPath() {
		return path;
	}

}
