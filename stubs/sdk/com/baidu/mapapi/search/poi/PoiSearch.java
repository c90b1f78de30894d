// Stand-in for the Baidu Map SDK's PoiSearch: searches a city in the stand-in's place list, 10 places a page.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceList;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    private static final int PAGE_SIZE = 10;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;
    private boolean destroyed;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /**
     * Pages a local place list instead of querying Baidu's online POI service; pageNum 2 gives
     * entries 20 to 29.
     */
    public boolean searchInCity(PoiCitySearchOption option) {
        List<PoiInfo> all = PlaceList.inCity(option.city, option.keyword);
        int from = option.pageNum * PAGE_SIZE;
        List<PoiInfo> page = null;
        if (from >= 0 && from < all.size()) {
            page = new ArrayList<PoiInfo>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
        }
        final PoiResult result = new PoiResult(page);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
