/*
 * Immutable event carrying the selected City and a hasChanged flag, both fixed at construction;
 * CityHelper's handler reads only the city's code from it.
 */
package com.vellezo.fanfan.context.event;

import com.vellezo.fanfan.domain.location.City;

public class SelectCityChangedEvent {

    private final City city;
    private final boolean hasChanged;

    public SelectCityChangedEvent(City city, boolean hasChanged) {
        this.city = city;
        this.hasChanged = hasChanged;
    }

    public City getCity() {
        return city;
    }

    public boolean isHasChanged() {
        return hasChanged;
    }
}
