package com.vellezo.fanfan.domain.common;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Splits a list into sections keyed by getHead, for a sticky-header list; reads and rebuilds are
 * guarded by a read/write lock.
 */
public class StickyListHeadersData<E extends IHeadAble> {

	private List<E> dataList = new ArrayList<E>();

	/**
	 * headIdList, sectionIndices and sectionHeaders are null until build runs, so the section
	 * lookups throw NullPointerException before that.
	 */
	private List<Integer> headIdList;
	private int[] sectionIndices;
	private String[] sectionHeaders;

	private boolean isBuilding = true;

	private ReadWriteLock lock = new ReentrantReadWriteLock();

	/**
	 * 方法说明:得到某个位置对应的头部ID
	 * 方法名:getHeaderId
	 * 返回值:long
	 * @param position
	 */
	public long getHeaderId(final int position) {
		int result = 0;
		try {
			lock.readLock().lock();
			// The header id is the section index, not a hash of the head text.
			result = headIdList.get(position);
		} finally {
			lock.readLock().unlock();
		}
		return result;
	}

	/**
	 * 方法说明:
	 * 方法名:getCount
	 * 返回值:int
	 */
	public int getCount() {
		try {
			lock.readLock().lock();
			return dataList.size();
		} finally {
			lock.readLock().unlock();
		}
	}

	/**
	 * 方法说明:
	 * 方法名:getItem
	 * 返回值:E
	 * @param position
	 */
	public E getItem(final int position) {
		try {
			lock.readLock().lock();
			return dataList.get(position);
		} finally {
			lock.readLock().unlock();
		}
	}

	/**
	 * 方法说明:
	 * 方法名:getItemId
	 * 返回值:long
	 * @param position
	 */
	public long getItemId(final int position) {
		try {
			lock.readLock().lock();
			return position;
		} finally {
			lock.readLock().unlock();
		}
	}

	/**
	 * 方法说明:获取头部
	 * 方法名:getSections
	 * 返回值:Object[]
	 */
	public Object[] getSections() {
		try {
			lock.readLock().lock();
			// Hands out the internal array, not a copy.
			return sectionHeaders;
		} finally {
			lock.readLock().unlock();
		}
	}

	/**
	 * 方法说明:根据头部id获取给定头部第一个item的位置
	 * 方法名:getPositionForSection
	 * 返回值:int
	 * @param section
	 */
	public int getPositionForSection(final int section) {
		try {
			lock.readLock().lock();
			// Clamps the section into range, for example 5 with 3 sections gives index 2. With no
			// sections the index becomes -1 and the lookup throws.
			final int index = section >= sectionIndices.length ? sectionIndices.length - 1 : section < 0 ? 0 : section;
			return sectionIndices[index];
		} finally {
			lock.readLock().unlock();
		}
	}

	/**
	 * 方法说明:根据item位置获取它的头部id
	 * 方法名:getSectionForPosition
	 * 返回值:int
	 * @param position
	 */
	public int getSectionForPosition(final int position) {
		try {
			lock.readLock().lock();
			return headIdList.get(position);
		} finally {
			lock.readLock().unlock();
		}
	}

	/**
	 * 方法说明:创建数据
	 * 方法名:build 
	 * 返回值:void
	 * @param dataList
	 */
	public synchronized void build(final List<E> dataList) {
		try {
			lock.writeLock().lock();
			// The given list is read once and its items are kept in grouped order in a new list;
			// changing the given list later has no effect until build is called again.
			this.dataList = dataList;
			doBuild();
		} finally {
			lock.writeLock().unlock();
		}
	}

	/**
	 * 方法说明:实际创建
	 * 方法名:doBuild
	 * 返回值:void
	 */
	private void doBuild() {
		final Map<String, List<E>> dataMap = buildDataMap();
		final List<E> groupedList = new ArrayList<E>();
		headIdList = new ArrayList<Integer>();
		sectionIndices = new int[dataMap.size()];
		sectionHeaders = new String[dataMap.size()];
		int index = 0;
		int count = 0;
		// Items are counted section by section, for example heads A,B,A give sections A at 0 and B
		// at 2, with ids [0,0,1].
		for (final Map.Entry<String, List<E>> entry : dataMap.entrySet()) {
			sectionIndices[index] = count;
			sectionHeaders[index] = entry.getKey();
			for (E item : entry.getValue()) {
				headIdList.add(index);
			}
			groupedList.addAll(entry.getValue());
			count += entry.getValue().size();
			index++;
		}
		dataList = groupedList;
	}

	/**
	 * 方法说明:创建头部数据,按头部分组并保持原有顺序
	 * 方法名:buildDataMap
	 * 返回值:Map<String,List<E>>
	 */
	private Map<String, List<E>> buildDataMap() {
		// LinkedHashMap keeps sections in first-seen order, and items keep their order inside each
		// section even when a head repeats later on.
		final Map<String, List<E>> result = new LinkedHashMap<String, List<E>>();
		for (E item : dataList) {
			final String key = item.getHead();
			if (!result.containsKey(key)) {
				result.put(key, new ArrayList<E>());
			}
			result.get(key).add(item);
		}
		return result;
	}
}
