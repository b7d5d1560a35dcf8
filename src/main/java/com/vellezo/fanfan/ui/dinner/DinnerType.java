/*
 * Names the two dinner listing pages that the dinner pager and tabs switch between.
 */
package com.vellezo.fanfan.ui.dinner;

/**
 * @description 干饭的类型
 */
public enum DinnerType {

	DINNER, WAIT_FOR_DINNER;
}
