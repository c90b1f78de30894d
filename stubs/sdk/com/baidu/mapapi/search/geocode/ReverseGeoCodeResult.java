// Stand-in for the Baidu Map SDK's ReverseGeoCodeResult: the nearest place, its address and city, or not found.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.Collections;
import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {

    /**
     * Holds only city; the Baidu SDK's AddressComponent also has fields such as province, district
     * and street.
     */
    public static class AddressComponent {
        public String city;
    }

    private final List<PoiInfo> poiList;
    private final String address;
    private final AddressComponent addressDetail = new AddressComponent();

    ReverseGeoCodeResult(PoiInfo nearest) {
        this.error = nearest == null ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.NO_ERROR;
        this.poiList = nearest == null ? null : Collections.singletonList(nearest);
        this.address = nearest == null ? null : nearest.address;
        this.addressDetail.city = nearest == null ? null : nearest.city;
    }

    public List<PoiInfo> getPoiList() {
        return poiList;
    }

    public String getAddress() {
        return address;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }
}
