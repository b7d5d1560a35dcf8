/*
 * Immutable event holding the Restaurant whose data changed; the reference is stored as given, so
 * listeners see that same object.
 */
package com.vellezo.fanfan.context.event;

import com.vellezo.fanfan.domain.restaurant.Restaurant;

/**
 * 某餐厅数据有变化
 */
public class RestaurantChangedEvent {
    private final Restaurant restaurant;

    public RestaurantChangedEvent(Restaurant restaurant) {
        this.restaurant = restaurant;
    }

    public Restaurant getRestaurant() {
        return restaurant;
    }
}
