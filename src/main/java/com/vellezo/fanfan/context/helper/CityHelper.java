/*
 * Holds the city catalogue and the per-city area and cuisine filter lists in static state shared
 * by all callers. Class loading builds the single instance, which registers for sticky events and
 * parses the bundled city XML once. That parse fills a code map, a full list sorted by first
 * pinyin and a hot list. Area and cuisine lists are read through small LRU caches backed by
 * Shared.CityData. When the location or the selected city changes, the handlers fetch both lists
 * from the server, store them, drop the cached entry and post a sticky change event.
 */
package com.vellezo.fanfan.context.helper;

import android.content.res.XmlResourceParser;
import android.util.LruCache;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.context.AppContext;
import com.vellezo.fanfan.context.Current;
import com.vellezo.fanfan.context.config.Server;
import com.vellezo.fanfan.context.config.Shared;
import com.vellezo.fanfan.context.event.CityAreaChangedEvent;
import com.vellezo.fanfan.context.event.CityCuisineChangedEvent;
import com.vellezo.fanfan.context.event.LocationChangedEvent;
import com.vellezo.fanfan.context.event.SelectCityChangedEvent;
import com.vellezo.fanfan.context.response.JsonResponse;
import com.vellezo.fanfan.domain.location.City;
import com.vellezo.fanfan.domain.location.CityArea;
import com.vellezo.fanfan.domain.location.HotStatus;
import com.vellezo.fanfan.util.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 城市辅助
 */
public final class CityHelper {

    /**
     * Created during class initialization, so the first use of any static method triggers the XML
     * parse and event registration.
     */
    private static final CityHelper INSTANCE = new CityHelper();
    private static AppContext appContext;
    private static List<City> CITY_LIST;
    private static List<City> HOT_CITY_LIST;
    private static Map<String, City> CITY_MAP;
    private static final String TAG_CITY = "city";
    private static final String TAG_PROVINCE_NAME = "provinceName";
    private static final String TAG_TYPE = "type";
    private static final String TAG_CODE = "code";
    private static final String TAG_NAME = "name";
    private static final String TAG_PINYIN = "pinyin";
    private static final String TAG_HOT = "hot";
    /**
     * Each cache holds at most three city codes, since every entry counts as one; evicted codes
     * are reread from Shared on demand.
     */
    private static LruCache<String, List<CityArea>> CITY_AREA_CACHE = new LruCache<String, List<CityArea>>(3);
    private static LruCache<String, List<String>> CITY_CUISINE_CACHE = new LruCache<String, List<String>>(3);
    /**
     * Fallback used by getCurrent when LocHelper has no city code.
     */
    private static String DEFAULT_CITY_CODE = "029";

    private CityHelper() {
        appContext = AppContext.getApplication();
        EventBusHelper.registerSticky(this, Integer.MAX_VALUE);
        loadCityList();
    }

    /**
     * Returns null for a code absent from the XML or skipped while loading.
     */
    public static City getByCode(String code) {
        return CITY_MAP.get(code);
    }

    /**
     * There is no further fallback: if the resolved code is not in the map, the result is null.
     */
    public static City getCurrent() {
        String code = LocHelper.getCityCode();
        if (StringUtil.isEmpty(code)) {
            code = DEFAULT_CITY_CODE;
        }
        return getByCode(code);
    }

    private void loadCityList() {
        CITY_LIST = new ArrayList<City>();
        HOT_CITY_LIST = new ArrayList<City>();
        CITY_MAP = new HashMap<String, City>();
        XmlResourceParser xmlResourceParser = appContext.getResources().getXml(R.xml.city);
        // A parse or IO error ends the loop silently; cities read before it are kept and still
        // sorted.
        try {
            // 遍历xml文件
            while (xmlResourceParser.getEventType() != XmlResourceParser.END_DOCUMENT) {
                if (xmlResourceParser.getEventType() == XmlResourceParser.START_TAG) {
                    if (TAG_CITY.equals(xmlResourceParser.getName())) {
                        // 读取文件
                        loadCity(xmlResourceParser);
                    }
                }
                // Advances after every event, including matched start tags, because loadCity only
                // reads attributes and never moves the parser.
                xmlResourceParser.next();
            }
        } catch (XmlPullParserException e) {
        } catch (IOException e) {
        } finally {
            xmlResourceParser.close();
        }

        // 排序
        Collections.sort(CITY_LIST, new CityComparator());
    }

    /**
     * Any Throwable while reading an attribute yields the empty string, which loadCity treats as
     * missing.
     */
    private String getAttributeValue(XmlResourceParser xmlResourceParser, String tagName) {
        String val = "";
        try {
            val = StringUtil.trim(xmlResourceParser.getAttributeValue(null, tagName));
        } catch (Throwable e) {
        }
        return val;
    }

    private void loadCity(XmlResourceParser xmlResourceParser) {
        String provinceName = getAttributeValue(xmlResourceParser, TAG_PROVINCE_NAME);
        String type = getAttributeValue(xmlResourceParser, TAG_TYPE);
        String code = getAttributeValue(xmlResourceParser, TAG_CODE);
        String name = getAttributeValue(xmlResourceParser, TAG_NAME);
        String pinyin = getAttributeValue(xmlResourceParser, TAG_PINYIN).toUpperCase();
        String hot = getAttributeValue(xmlResourceParser, TAG_HOT);
        if (StringUtil.isEmpty(code) || StringUtil.isEmpty(pinyin)) {
            // 忽略无Code和拼音的城市
            return;
        }
        // Duplicates are also left out of CITY_LIST and HOT_CITY_LIST, so every listed city is
        // reachable by its code.
        if (CITY_MAP.containsKey(code)) {
            // 使用第一个匹配
            return;
        }
        City city = new City(provinceName, type, code, name, pinyin, hot);
        CITY_MAP.put(code, city);
        CITY_LIST.add(city);
        // The hot list keeps XML order, since only CITY_LIST is sorted afterwards.
        if (city.hotStatus == HotStatus.HOT) {
            HOT_CITY_LIST.add(city);
        }
    }

    /**
     * Returns the live static list, not a copy; changes made by callers affect every user.
     */
    public static List<City> getCityList() {
        return CITY_LIST;
    }

    public static List<City> getHotCityList() {
        return HOT_CITY_LIST;
    }

    /**
     * Synchronized on the class, so the LRU lookup and fill happen as one step. A null from Shared
     * is not cached, so later calls retry the read; a cached list is returned as the same object
     * to every caller.
     */
    public static synchronized List<String> getCityCuisineList(String code) {
        List<String> list = CITY_CUISINE_CACHE.get(code);
        if (list == null) {
            list = Shared.CityData.getCityCuisineList(code);
            if (list != null) {
                CITY_CUISINE_CACHE.put(code, list);
            }
        }
        return list;
    }

    /**
     * Same cache pattern as the cuisine list and the same class lock, so the two lookups never run
     * at once.
     */
    public static synchronized List<CityArea> getCityAreaList(String code) {
        List<CityArea> list = CITY_AREA_CACHE.get(code);
        if (list == null) {
            list = Shared.CityData.getCityAreaList(code);
            if (list != null) {
                CITY_AREA_CACHE.put(code, list);
            }
        }
        return list;
    }

    /**
     * Blocking POST to the restaurant filter endpoint with Op 1 and the current user's id and
     * token; any exception or null reply yields null for the caller.
     */
    private static List<CityArea> loadCityAreaFromServer(String CityID) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("CityID", CityID);
        params.addBodyParameter("Op", "1");
        params.addBodyParameter("UserID", Current.getIdString());
        params.addBodyParameter("Token", Current.getUtoken());
        // 同步获取列表
        List<CityArea> list = null;
        try {
            Object obj = HttpHelper.sendSync(HttpRequest.HttpMethod.POST, Server.URL_RESTAURANT_FILTER, params,
                    new TypeToken<JsonResponse<List<CityArea>>>() {
                    }.getType());
            if (obj != null) {
                list = (List<CityArea>) obj;
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * Same request with Op 2 for the cuisine list; failures also yield null.
     */
    private List<String> loadCityCuisineFromServer(String CityID) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("CityID", CityID);
        params.addBodyParameter("Op", "2");
        params.addBodyParameter("UserID", Current.getIdString());
        params.addBodyParameter("Token", Current.getUtoken());
        // 同步获取列表
        List<String> list = null;
        try {
            Object obj = HttpHelper.sendSync(HttpRequest.HttpMethod.POST, Server.URL_RESTAURANT_FILTER, params,
                    new TypeToken<JsonResponse<List<String>>>() {
                    }.getType());
            if (obj != null) {
                list = (List<String>) obj;
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * The new list is saved before the cache entry is evicted, so a read after eviction picks up
     * the new data. The sticky event is posted last, so listeners reread only after both steps.
     */
    private void loadAndSaveCityCuisineList(String cityCode) {
        Shared.CityData.setCityCuisineList(cityCode, loadCityCuisineFromServer(cityCode));
        CITY_CUISINE_CACHE.remove(cityCode);
        EventBusHelper.postSticky(new CityCuisineChangedEvent(cityCode));
    }

    private void loadAndSaveCityAreaList(String cityCode) {
        Shared.CityData.setCityAreaList(cityCode, loadCityAreaFromServer(cityCode));
        CITY_AREA_CACHE.remove(cityCode);
        EventBusHelper.postSticky(new CityAreaChangedEvent(cityCode));
    }

    /**
     * Refreshes whatever city getCurrent resolves, independent of the event's success flag, area
     * list first and then cuisine; both requests block the delivering thread.
     */
    public void onEventAsync(LocationChangedEvent event) {
        String cityCode = getCurrent().code;
        loadAndSaveCityAreaList(cityCode);
        loadAndSaveCityCuisineList(cityCode);
    }

    /**
     * Refreshes the chosen city's lists even when the event's hasChanged flag is false.
     */
    public void onEventAsync(SelectCityChangedEvent event) {
        String cityCode = event.getCity().code;
        loadAndSaveCityAreaList(cityCode);
        loadAndSaveCityCuisineList(cityCode);
    }

    /**
     * Cached area list for the current city; null when neither the cache nor Shared has one.
     */
    public static List<CityArea> getCurrentCityAreaList() {
        return getCityAreaList(getCurrent().code);
    }

    private class CityComparator implements Comparator<City> {

        @Override
        public int compare(City lhs, City rhs) {
            // Collections.sort is stable, so cities with equal firstPinyin keep their XML order.
            return lhs.firstPinyin.compareTo(rhs.firstPinyin);
        }
    }
}
