/*
 * Contract for types that expose one drawable resource ID.
 */
package com.vellezo.fanfan.domain.common;

public interface IDrawableResourceAble {
	int getDrawableResId();
}
