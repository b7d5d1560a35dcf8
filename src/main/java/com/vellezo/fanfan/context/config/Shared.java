/*
 * Wraps SharedHelper preference storage with typed getters and setters. Each nested type names a
 * preference file after its class name and defines string keys. DinnerOverviewFilter splits that
 * file per request id through name(), and CityData splits it per city code. Location,
 * LastUpdateTime and Fanfan only expose file names and keys for callers to pass to SharedHelper.
 * Enum choices are written as their name() strings and parsed back by each enum's covert method,
 * and city lists are stored as JSON.
 */
package com.vellezo.fanfan.context.config;

import com.google.gson.reflect.TypeToken;
import com.vellezo.fanfan.context.helper.CityHelper;
import com.vellezo.fanfan.context.helper.SharedHelper;
import com.vellezo.fanfan.domain.common.Entity;
import com.vellezo.fanfan.domain.common.Gender;
import com.vellezo.fanfan.domain.dinner.AgeRange;
import com.vellezo.fanfan.domain.dinner.CareerType;
import com.vellezo.fanfan.domain.dinner.DatingTime;
import com.vellezo.fanfan.domain.dinner.FilterDatingType;
import com.vellezo.fanfan.domain.dinner.LevelType;
import com.vellezo.fanfan.domain.dinner.PayType;
import com.vellezo.fanfan.domain.dinner.ShuttleAndFareType;
import com.vellezo.fanfan.domain.location.City;
import com.vellezo.fanfan.domain.location.CityArea;
import com.vellezo.fanfan.util.JsonUtil;
import com.vellezo.fanfan.util.StringUtil;

import java.util.List;

public abstract class Shared {

    /**
     * Builds the per-request file name. When Entity.isDefault(requestId) is true the bare name is
     * used; otherwise the id is appended as text. For example, id 3 with name N gives N3, so each
     * request id gets its own set of filter values.
     */
    public static String name(int requestId, String name) {
        return Entity.isDefault(requestId) ? name : (name + String.valueOf(requestId));
    }

    public abstract static class DinnerOverviewFilter {

        private static final String NAME = DinnerOverviewFilter.class.getName();

        /**
         * Keys inside the filter file. ISGGString and ISGGforServerString store key text that
         * differs from their constant names, and DiscoverDate stores DisDate.
         */
        private static final String CITY_CODE = "CITY_CODE",
                                    AGE_RANGE = "AGE_RANGE",
                                    DATING_TYPE = "DATING_TYPE",
                                    PAY_TYPE = "PAY_TYPE",
                                    DATING_TIME = "DATING_TIME",
                                    CAREER_TYPE = "CAREER_TYPE",
                                    LEVEL_TYPE = "LEVEL_TYPE",
                                    WAIT_FOR_GENDER = "WAIT_FOR_GENDER",
                                    WAIT_FOR_AGE_RANGE = "WAIT_FOR_AGE_RANGE",
                                    WAIT_FOR_PAY_TYPE = "WAIT_FOR_PAY_TYPE",
                                    WAIT_FOR_DATING_TIME = "WAIT_FOR_DATING_TIME",
                                    SHUTTLE_AND_FARE_TYPE = "SHUTTLE_AND_FARE_TYPE",
                                    ISGGString=  "ISGUANGGAO",
                                    ISGGforServerString = "ISGUANGGAO_SERVER",
                                    BAIDUID = "BAIDUID",
                                    DiscoverDate="DisDate";
        /**
         * Both flags read as true until a value has been written for that request id.
         */
        public static boolean getISGG(int requestId) {
            return SharedHelper.getBoolean(name(requestId, NAME), ISGGString, true);
        }
        public static void setISGG(int requestId, boolean ISGG) {
            SharedHelper.putBoolean(name(requestId, NAME),ISGGString,ISGG);
        }
        public static boolean getISGGforServer(int requestId) {
            return SharedHelper.getBoolean(name(requestId, NAME), ISGGforServerString, true);
        }
        public static void setISGGforServer(int requestId, boolean ISGG) {
            SharedHelper.putBoolean(name(requestId, NAME),ISGGforServerString,ISGG);
        }


        public static City getCity(int requestId) {
            // Reads the stored code for this request id; an empty or absent code takes the
            // fallback branch.
            String cityCode = SharedHelper.getString(name(requestId, NAME), CITY_CODE);
            City city;
            if (!StringUtil.isEmpty(cityCode)) {
                city = CityHelper.getByCode(cityCode);
            } else {
                // The fallback city is written back, so later calls resolve the city by that code
                // instead of asking CityHelper for the current city again.
                city = CityHelper.getCurrent();
                setCity(requestId, city);
            }
            return city;
        }

        public static void setCity(int requestId, City city) {
            // Dereferences city.code, so a null city throws NullPointerException. getCity passes
            // the CityHelper result here without a check.
            SharedHelper.putString(name(requestId, NAME), CITY_CODE,city.code);
        }

        public static void setDiscoverDate(int requestId, String date) {
            SharedHelper.putString(name(requestId, NAME), DiscoverDate, date);
        }

        public static String getDiscoverDate(int requestId) {
            return SharedHelper.getString(name(requestId, NAME), DiscoverDate);
        }


        public static Gender getWaitForGender(int requestId) {
            // Stored text is the constant's name(), so renaming an enum constant changes what gets
            // written. Turning the text back into a value is left to each enum's covert method.
            return Gender.covert(SharedHelper.getString(name(requestId, NAME), WAIT_FOR_GENDER));
        }

        public static void setWaitForGender(int requestId, Gender gender) {
            // gender.name() needs a non-null gender; the other enum setters have the same
            // requirement.
            SharedHelper.putString(name(requestId, NAME), WAIT_FOR_GENDER, gender.name());
        }

        public static AgeRange getWaitForAgeRange(int requestId) {
            return AgeRange.covert(SharedHelper.getString(name(requestId, NAME), WAIT_FOR_AGE_RANGE));
        }

        public static void setWaitForAgeRange(int requestId, AgeRange ageRange) {
            SharedHelper.putString(name(requestId, NAME), WAIT_FOR_AGE_RANGE, ageRange.name());
        }

        /**
         * The WAIT_FOR_ keys are separate from AGE_RANGE and PAY_TYPE, so the two sets of choices
         * never overwrite each other in the same file.
         */
        public static PayType getWaitForPayTye(int requestId) {
            return PayType.covert(SharedHelper.getString(name(requestId, NAME), WAIT_FOR_PAY_TYPE));
        }

        public static void setWaitForPayTye(int requestId, PayType payType) {
            SharedHelper.putString(name(requestId, NAME), WAIT_FOR_PAY_TYPE, payType.name());
        }


        public static AgeRange getAgeRange(int requestId) {
            return AgeRange.covert(SharedHelper.getString(name(requestId, NAME), AGE_RANGE));
        }

        public static void setAgeRange(int requestId, AgeRange ageRange) {
            SharedHelper.putString(name(requestId, NAME), AGE_RANGE, ageRange.name());
        }

        public static FilterDatingType getDatingType(int requestId) {
            return FilterDatingType.covert(SharedHelper.getString(name(requestId, NAME), DATING_TYPE));
        }

        public static void setDatingType(int requestId, FilterDatingType datingType) {
            SharedHelper.putString(name(requestId, NAME), DATING_TYPE, datingType.name());
        }

        public static PayType getPayTye(int requestId) {
            return PayType.covert(SharedHelper.getString(name(requestId, NAME), PAY_TYPE));
        }

        public static void setPayTye(int requestId, PayType payType) {
            SharedHelper.putString(name(requestId, NAME), PAY_TYPE, payType.name());
        }

        public static DatingTime getDatingTime(int requestId) {
            return DatingTime.covert(SharedHelper.getString(name(requestId, NAME), DATING_TIME));
        }

        public static void setDatingTime(int requestId, DatingTime datingTime) {
            SharedHelper.putString(name(requestId, NAME), DATING_TIME, datingTime.name());
        }

        public static ShuttleAndFareType getShuttleAndFareType(int requestId) {
            return ShuttleAndFareType.covert(SharedHelper.getString(name(requestId, NAME), SHUTTLE_AND_FARE_TYPE));
        }

        public static void setShuttleAndFareType(int requestId, ShuttleAndFareType shuttleAndFareType) {
            SharedHelper.putString(name(requestId, NAME), SHUTTLE_AND_FARE_TYPE, shuttleAndFareType.name());
        }

        public static CareerType getCareerType(int requestId) {
            return CareerType.covert(SharedHelper.getString(name(requestId, NAME), CAREER_TYPE));
        }

        public static void setCareerType(int requestId, CareerType careerType) {
            SharedHelper.putString(name(requestId, NAME), CAREER_TYPE, careerType.name());
        }

        public static LevelType getLevelType(int requestId) {
            return LevelType.covert(SharedHelper.getString(name(requestId, NAME), LEVEL_TYPE));
        }

        public static void setLevelType(int requestId, LevelType levelType) {
            SharedHelper.putString(name(requestId, NAME), LEVEL_TYPE, levelType.name());
        }

        public static void setBaiduId(int requestId, String baiduId) {
            // The Baidu id is also stored per request id, so a reader must pass the same requestId
            // the writer used.
            SharedHelper.putString(name(requestId, NAME), BAIDUID, baiduId);
        }

        public static String getBaiduid(int requestId) {
            return SharedHelper.getString(name(requestId, NAME), BAIDUID);
        }
    }

    public abstract static class CityData {

        /**
         * Files are named by this class name followed by the city code, so each city's areas and
         * cuisines are stored separately.
         */
        public static final String NAME = CityData.class.getName();

        public static final String CITY_AREA = "CITY_AREA", CITY_CUISINE = "CITY_CUISINE";

        public static List<CityArea> getCityAreaList(String cityCode) {
            // The anonymous TypeToken subclass keeps the full List<CityArea> generic type, so the
            // JSON array deserializes into CityArea elements rather than untyped maps.
            return JsonUtil.fromJson(SharedHelper.getString(NAME + cityCode, CITY_AREA),
                    new TypeToken<List<CityArea>>(){}.getType());
        }

        public static void setCityAreaList(String cityCode, List<CityArea> cityAreaList) {
            // The whole list is serialized and replaces any earlier value for that city.
            SharedHelper.putString(NAME + cityCode, CITY_AREA, JsonUtil.toJson(cityAreaList));
        }

        public static List<String> getCityCuisineList(String cityCode) {
            return JsonUtil.fromJson(SharedHelper.getString(NAME + cityCode, CITY_CUISINE),
                    new TypeToken<List<String>>(){}.getType());
        }

        public static void setCityCuisineList(String cityCode, List<String> cityCuisineList) {
            SharedHelper.putString(NAME + cityCode, CITY_CUISINE, JsonUtil.toJson(cityCuisineList));
        }
    }

    public interface Location {

        /**
         * Interface fields are implicitly public static final; these only name the location file
         * and its keys.
         */
        String NAME = Location.class.getName();

        String  LATITUDE = "LATITUDE",
                LONGITUDE = "LONGITUDE",
                ADDRESS = "ADDRESS",
                CITY = "CITY",
                PROVINCE_NAME = "PROVINCE_NAME",
                DISTRICT = "DISTRICT",
                CITY_CODE = "CITY_CODE",
                TIME = "TIME",
                ADDRESS_CODE = "ADDRESS_CODE";
    }

    public interface LastUpdateTime {

        /**
         * File name and keys only; reading and writing go through SharedHelper in the callers.
         */
        String NAME = LastUpdateTime.class.getName();

        String  DINNER_OVERVIEW = "DINNER_OVERVIEW",
                WAIT_FOR_DINNER_OVERVIEW = "WAIT_FOR_DINNER_OVERVIEW";
    }

    public interface Fanfan {

        /**
         * Current reads and writes USER_ID in this file, using -1 to mean no user.
         */
        String NAME = Fanfan.class.getName();

        String  USER_ID = "USER_ID",
                USER_TOKEN = "USER_TOKEN",
                IS_FIRST = "IS_FIRST";
    }
}
