/*
 * Handles Baidu suggestion results for SearchUtil by choosing the city in which the place search
 * runs.
 */
package com.cynemex.taxicommon.helper;

import android.text.TextUtils;

import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.cynemex.base.log.Logger;

/**
 * Desc: <p>
 * suggestion(建议结果)监听类
 */
class SuggestionResultListener implements OnGetSuggestionResultListener {

    final SearchUtil searchUtil;

    SuggestionResultListener(SearchUtil searchUtil) {
        this.searchUtil = searchUtil;
    }

    @Override
    public void onGetSuggestionResult(SuggestionResult result) {
        // A null result or a null suggestion list goes straight to the city search with the stored
        // city and keyword.
        if (result == null || result.getAllSuggestions() == null) {
            Logger.info("无建议结果");
            searchUtil.fallbackSearch();
            return;
        }
        boolean hasResult = false;
        // Only the first suggestion with both city and key set is used. Its city replaces the
        // stored one, while the user's keyword is kept unless it is null, so a name whose first
        // usable suggestion lies in another city is searched in that city.
        for (SuggestionResult.SuggestionInfo info : result.getAllSuggestions()) {
            //当结果可用时，跳出循环，继续执行地点搜索
            if (!TextUtils.isEmpty(info.city) && !TextUtils.isEmpty(info.key)) {
                Logger.info("info.city = " + info.city + " | info.key = " + info.key);
                String key = searchUtil.keyWord != null ? searchUtil.keyWord : info.key;
                Logger.info("info.city = " + info.city + " | key = " + key);
                searchUtil.searchInCity(info.city, key);
                hasResult = true;
                break;
            }
        }
        Logger.info("ifHasResult=" + hasResult);
        if (!hasResult) {//suggestion(建议结果)没有可用结果，执行城市内搜索
            searchUtil.fallbackSearch();
        }
    }
}
