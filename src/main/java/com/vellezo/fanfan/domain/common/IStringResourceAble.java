/*
 * Contract for types that expose one string resource ID.
 */
package com.vellezo.fanfan.domain.common;

public interface IStringResourceAble {
	int getStringResId();
}
