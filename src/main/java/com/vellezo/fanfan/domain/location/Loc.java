/*
 * Latitude and longitude pair that stays at 0 unless both are passed to the constructor; the
 * string getters and valid screen values with MathUtil.isDouble.
 */
package com.vellezo.fanfan.domain.location;

import com.vellezo.fanfan.util.MathUtil;
import com.vellezo.fanfan.util.StringUtil;

import java.io.Serializable;

/**
 * 经纬度信息
 */
public class Loc implements Serializable {

    public static final double DEFAULT = 0;

    /* 纬度 */
    private double latitude = DEFAULT;
    /* 经度 */
    private double longitude = DEFAULT;

    public Loc() {
    }

    public Loc(double latitude, double longitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    /**
     * Returns null when isDouble rejects the latitude, so callers must handle a null string.
     */
    public String getLatitudeString() {
        return MathUtil.isDouble(latitude) ? StringUtil.toString(latitude) : null;
    }

    public String getLongitudeString() {
        return MathUtil.isDouble(longitude) ? StringUtil.toString(longitude) : null;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * A coordinate of exactly 0 counts as unset, so a point on the equator or prime meridian is
     * invalid; e.g. Loc(0, 116.4) gives false.
     */
    public boolean valid() {
        return MathUtil.isDouble(latitude) && MathUtil.isDouble(longitude)
                && latitude != DEFAULT && longitude != DEFAULT;
    }

}
