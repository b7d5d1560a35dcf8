/*
 * City record built from raw strings whose fields are all final. The constructor turns the city
 * type and hot status text into enums, using their defaults for unknown text, and computes the
 * first pinyin once via StringUtil.first. Equality and hashing use only code and pinyin, so two
 * cities with the same code and pinyin but different names or provinces count as equal. getHead
 * returns the stored first pinyin to IHeadAble users.
 */
package com.vellezo.fanfan.domain.location;

import com.vellezo.fanfan.domain.common.IHeadAble;
import com.vellezo.fanfan.util.ObjectUtil;
import com.vellezo.fanfan.util.StringUtil;

import java.io.Serializable;

/**
 * 城市
 */
public class City implements IHeadAble, Serializable {
    public final String provinceName;
    public final CityType cityType;
    public final String code;
    public final String name;
    public final String pinyin;
    public final HotStatus hotStatus;

    /**
     * Computed once in the constructor, so getHead does no work per call.
     */
    public final String firstPinyin;

    public City(final String provinceName, final String cityType, final String code,
                final String name, final String pinyin, final String hotStatus) {
        this.provinceName = provinceName;
        // covert never throws: null or unmatched text becomes CITY, and likewise NORMAL for
        // hotStatus.
        this.cityType = CityType.covert(cityType);
        this.code = code;
        this.name = name;
        this.pinyin = pinyin;
        this.hotStatus = HotStatus.covert(hotStatus);
        this.firstPinyin = StringUtil.first(pinyin);
    }

    @Override
    public boolean equals(final Object o) {
        boolean result = false;

        if (o instanceof City) {
            // Only other City objects can be equal; anything else yields false.
            final City city = (City) o;
            if (ObjectUtil.equals(this.code, city.code) &&
                    ObjectUtil.equals(this.pinyin, city.pinyin)){
                result = true;
            }
        }

        return result;
    }

    @Override
    public int hashCode() {
        // Combines code and pinyin, the same fields compared in equals.
        return ObjectUtil.hashCode(this.code, this.pinyin);
    }

    @Override
    public String getHead() {
        return this.firstPinyin;
    }

}
