/*
 * Four city categories; covert returns the constant with exactly that name and CITY for null or
 * any other text.
 */
package com.vellezo.fanfan.domain.location;

/**
 * TBXZQ 或 CITY, ZXS, SH
 */
public enum CityType {

    ZXS,
    SH,
    CITY,
    TBXZQ;

    public static final CityType DEFAULT = CITY;

    public static CityType covert(String value) {
        CityType type;

        try {
            type = CityType.valueOf(value);
        } catch (Exception ex) {
            type = DEFAULT;
        }

        return type;
    }

}
