/*
 * Generic inclusive range over comparable values, fixed once built.
 */
package com.vellezo.fanfan.domain.common;

/**
 * 闭区间 [min, max]
 *
 * @param <T> 值类型
 */
public class Range<T extends Comparable<? super T>> {
	private final T min;
	private final T max;

	public Range(T min, T max) {
		this.min = min;
		this.max = max;
	}

	public T getMin() {
		return min;
	}

	public T getMax() {
		return max;
	}

	/**
	 * 是否在区间内, 两端都包含
	 */
	public boolean in(T value) {
		// Needs min <= max: e.g. a range from 18 to 30 contains 30 but not 31, while a range from
		// 30 to 18 contains nothing.
		return min.compareTo(value) <= 0 && max.compareTo(value) >= 0;
	}
}
