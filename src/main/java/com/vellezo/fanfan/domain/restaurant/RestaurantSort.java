/*
 * Sort options for the restaurant list, each pairing an int code from 0 to 8 with the string
 * resource id of its label; IStringResourceAble users read the label through getStringResId. No
 * lookup from code to constant is given here, so mapping a code back means scanning values() and
 * comparing getValue.
 */
package com.vellezo.fanfan.domain.restaurant;

import com.vellezo.fanfan.R;
import com.vellezo.fanfan.domain.common.IStringResourceAble;

/**
 * 餐厅列表的排序
 */
public enum RestaurantSort implements IStringResourceAble {

    /**
     * This DEFAULT is a real option with code 0, not a static alias like the DEFAULT fields of the
     * other enums.
     */
    DEFAULT(0, R.string.ui_restaurant_sort_default),                                // 默认
    STARS_HIGH(1, R.string.ui_restaurant_sort_stars_high),                        // 星级从高到低
    PRODUCT_HIGH(2, R.string.ui_restaurant_sort_product_high),                    // 口味从高到低
    ENVIRONMENT_FINE(3, R.string.ui_restaurant_sort_environment_fine),            // 环境从优到差
    SERVICE_FINE(4, R.string.ui_restaurant_sort_service_fine),                    // 服务从优到差
    APPRAISAL_HIGH(5, R.string.ui_restaurant_sort_appraisal_high),                // 评分从高到低
    NEAR(6, R.string.ui_restaurant_sort_near),                                    // 离我最近
    PRICE_LOW(7, R.string.ui_restaurant_sort_price_low),                        // 人均从低到高
    PRICE_HIGH(8, R.string.ui_restaurant_sort_price_high);                        // 人均从高到低

    private final int value;
    private final int stringResId;

    RestaurantSort(final int value, final int stringResId) {
        this.value = value;
        this.stringResId = stringResId;
    }

    /**
     * Codes match declaration order, so getValue equals ordinal() today; reordering constants
     * keeps the codes but changes ordinal.
     */
    public int getValue() {
        return value;
    }

    @Override
    public int getStringResId() {
        return stringResId;
    }

}
