/*
 * Small helpers that accept null collections: an emptiness check that counts null as empty, a new
 * empty list in place of a null one, and a map's keys copied into a list.
 */
package com.vellezo.fanfan.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 集合工具
 */
public final class CollectionUtil {

	private CollectionUtil() {
	}

	/**
	 * null或没有元素
	 */
	public static <T> boolean isEmpty(Collection<T> collection) {
		return collection == null || collection.isEmpty();
	}

	/**
	 * null时返回空列表
	 */
	public static <T> List<T> safe(List<T> list) {
		// A non-null list is returned as it is, so changes to the result also change the caller's
		// list.
		return list == null ? new ArrayList<T>() : list;
	}

	/**
	 * Map的键(按Map的顺序)
	 */
	public static <K, V> List<K> keyList(Map<K, V> map) {
		// The keys are copied, so later changes to the map do not show in the returned list.
		return new ArrayList<K>(map.keySet());
	}
}
