/*
 * Passes Baidu POI search results from SearchUtil's city search on to the callback stored on
 * SearchUtil.
 */
package com.cynemex.taxicommon.helper;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;

/**
 * Desc: <p>
 * 地点搜索结果监听类
 */
class PoiResultListener implements OnGetPoiSearchResultListener {

    final SearchUtil searchUtil;

    PoiResultListener(SearchUtil searchUtil) {
        this.searchUtil = searchUtil;
    }

    @Override
    public void onGetPoiResult(PoiResult result) {
        boolean isFailed = false;
        // Only a null result or RESULT_NOT_FOUND counts as failure; other error codes reach the
        // callback with isFailed false. If no callback is set, the result is dropped.
        if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            isFailed = true;
        }
        if (searchUtil.callback != null) {
            searchUtil.callback.onResult(result, isFailed);
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {
    }
}
