/*
 * Receives map POI search results for the presenter and, while a search is active, fills its
 * result list, or empties it when moreLoading is true. It asks the presenter to post the update
 * either way.
 */
package com.cynemex.taxicommon.module.addr;

import com.baidu.mapapi.search.poi.PoiResult;
import com.cynemex.taxicommon.helper.SearchUtil;

class PoiSearchCallback implements SearchUtil.SearchCallback {

    final AddressPresenter presenter;

    PoiSearchCallback(AddressPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(PoiResult results, boolean moreLoading) {
        if (presenter.searching) {
            if (!moreLoading) {
                presenter.collectPoiResults(results);
            } else {
                presenter.searchResults.clear();
            }
        }
        presenter.notifyResults();
    }
}
