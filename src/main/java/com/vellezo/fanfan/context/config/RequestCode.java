/*
 * Request codes as ints: 1 to 4 for photo and flow results, 111 to 119 for profile fields, and 211
 * for business center selection.
 */
package com.vellezo.fanfan.context.config;

public enum RequestCode {
    ALBUM(1), CAMERA(2), CANCEL(3), FINISH(4),
    AGE_AND_ZODIAC(111) ,
    MARITAL_STATUS(112) ,
    CAREER_TYPE(113) ,
    INCOME_LEVEL(114) ,
    COMPANY(115) ,
    SIGNATURE(118) ,
    DESCRIPTION(119),
    SELECT_BUSINESS_CENTER(211);
    public int code;
    RequestCode(int code) {
        this.code = code;
    }
}
