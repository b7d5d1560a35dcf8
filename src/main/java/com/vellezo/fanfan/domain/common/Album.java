package com.vellezo.fanfan.domain.common;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups image paths under one bucket name and tracks which of them are selected.
 */
public class Album {

	private List<String> imagePathList = new ArrayList<String>();
	private List<String> selectedImagePathList = new ArrayList<String>();
	private String bucketName;

	public Album(String bucketName) {
		this.bucketName = bucketName;
	}

	/**
	 * 构造方法.
	 * 
	 * @param imagePathList
	 *            the image path list
	 */
	public Album(String bucketName, List<String> imagePathList) {
		this.bucketName = bucketName;
		// The given list is stored as is, not copied, so later changes by the caller show up here,
		// and add writes into the caller's list.
		this.imagePathList = imagePathList;
	}

	public void add(String imagePath) {
		imagePathList.add(imagePath);
	}

	/**
	 * 获取.
	 * 
	 * @param position
	 *            the position
	 * @return the string
	 */
	public String get(int position) {
		// Throws IndexOutOfBoundsException when position is outside 0 to size()-1.
		return imagePathList.get(position);
	}

	/**
	 * Gets the bucket name.
	 * 
	 * @return the bucket name
	 */
	public String getBucketName() {
		return bucketName;
	}

	/**
	 * 获取.
	 * 
	 * @return the int
	 */
	public int size() {
		return imagePathList.size();
	}

	/**
	 * Gets the select count.
	 * 
	 * @return the select count
	 */
	public int getSelectCount() {
		return selectedImagePathList.size();
	}

	public List<String> getImagePathList() {
		return imagePathList;
	}

	/**
	 * Gets the selected image path list.
	 * 
	 * @return the selected image path list
	 */
	public List<String> getSelectedImagePathList() {
		// Returns the live list, so changes made through it skip the checks in select.
		return selectedImagePathList;
	}

	/**
	 * Select.
	 * 
	 * @param path
	 *            the path
	 * @return true, if successful
	 */
	public boolean select(String path) {
		boolean result = false;
		// A path is selected only if it belongs to this album and isn't selected already, so the
		// selected list never holds duplicates.
		if (imagePathList.contains(path) && !selectedImagePathList.contains(path)) {
			selectedImagePathList.add(path);
			result = true;
		}
		return result;
	}
}
