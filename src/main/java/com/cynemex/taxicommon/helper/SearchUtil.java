/*
 * Runs a keyword place search through the Baidu map SDK in two stages. init creates the PoiSearch
 * and SuggestionSearch clients and attaches their listeners. search records the callback, city and
 * keyword, then asks for suggestions. SuggestionResultListener then either calls searchInCity with
 * a usable suggestion's city or calls fallbackSearch, and PoiResultListener hands the final
 * PoiResult to the stored callback. Only one callback is held at a time.
 */
package com.cynemex.taxicommon.helper;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.cynemex.base.utils.LocationHelper;
import com.cynemex.base.log.Logger;

import java.util.HashMap;
import java.util.List;

/**
 * Desc: <p>
 * 通过关键字搜索相关信息
 */
public class SearchUtil {

    private static SearchUtil instance;

    public static SearchUtil getInstance() {
        if (instance == null) {
            synchronized (SearchUtil.class) {
                if (instance == null) {
                    instance = new SearchUtil();
                }
            }
        }
        return instance;
    }

    private static Context appContext;

    private SearchUtil() {
    }

    /**
     * Must run before search, since requestSuggestion and searchInCity use the clients created
     * here.
     */
    public void init(Context context) {
        appContext = context;
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(poiListener);
        suggestionSearch = SuggestionSearch.newInstance();
        suggestionSearch.setOnGetSuggestionResultListener(suggestionListener);
    }

    /**
     * The null checks let destroy run even when init never did.
     */
    public void destroy() {
        if (poiSearch != null) {
            poiSearch.destroy();
        }
        if (suggestionSearch != null) {
            suggestionSearch.destroy();
        }
    }

    private PoiSearch poiSearch;
    /**
     * Both listeners keep this singleton so they can read callback and keyWord and start the next
     * stage.
     */
    private PoiResultListener poiListener = new PoiResultListener(this);
    private SuggestionSearch suggestionSearch;
    private SuggestionResultListener suggestionListener = new SuggestionResultListener(this);
    private String city;
    String keyWord;
    /**
     * Nothing in this class assigns pageNum, so every city search asks for page 0.
     */
    private int pageNum;

    SearchCallback callback;

    public interface SearchCallback {
        void onResult(PoiResult poiResult, boolean isFailed);
    }

    public void search(String key, SearchCallback cb) {
        // Replaces any earlier callback, so results still pending from a previous search go to
        // this one.
        callback = cb;
        String city = LocationHelper.getInstance().getCity();
        if (TextUtils.isEmpty(city)) {
            Logger.warn("SearchUtil --- 没有获取到当前所在的城市");
            city = "厦门";//防止没有获取到定位信息，手动给一个默认值
        }
        this.city = city;
        keyWord = key;
        Logger.info("city = " + city + " | keyWord = " + key);
        requestSuggestion(city, key);
    }

    private void requestSuggestion(String city, String key) {
        // An exception here, for example when init has not run, is caught, and no callback
        // follows.
        try {
            SuggestionSearchOption suggestionOption = new SuggestionSearchOption();
            suggestionOption.keyword(key).city(city);
            suggestionSearch.requestSuggestion(suggestionOption);
        } catch (Exception e) {
        }
    }

    final void searchInCity(String city, String key) {
        try {
            PoiCitySearchOption cityOption = new PoiCitySearchOption();
            cityOption.city(city).keyword(key).pageNum(pageNum);
            poiSearch.searchInCity(cityOption);
        } catch (Exception e) {
        }
    }

    protected void printResult(PoiResult result) {
        if (result == null) {
            Logger.info("printResult --- result为空！");
            return;
        }
        // Logs each POI's fields as a map, and returns early when the result or its POI list is
        // null.
        List<PoiInfo> list = result.getAllPoi();
        if (list == null) {
            Logger.info("printResult --- list为空！");
            return;
        }
        Logger.info("size = " + list.size());
        Logger.info("搜索结果：(集合) ----------------");
        for (int i = 0; i < list.size(); i++) {
            PoiInfo info = list.get(i);
            HashMap<String, String> map = new HashMap<>();
            map.put("address", info.address);
            map.put("city", info.city);
            map.put("hasCaterDetails", info.hasCaterDetails + "");
            if (info.location != null) {
                map.put("location", "" + info.location.toString());
            }
            map.put("name", info.name);
            map.put("phoneNum", info.phoneNum);
            map.put("postCode", info.postCode);
            map.put("type", info.type + "");
            map.put("uid", info.uid);
            Logger.info("[info]" + map.toString());
        }
    }

    /**
     * 建议结果找不到，则按当前城市和关键字执行城市内查询。
     */
    final void fallbackSearch() {
        // city is never null after search, because a default replaces an empty one. keyWord is
        // null only when search was given a null key; the callback then receives a failure with no
        // result.
        if (city != null && keyWord != null) {
            searchInCity(city, keyWord);
        } else if (callback != null) {
            callback.onResult(null, true);
        }
    }
}
