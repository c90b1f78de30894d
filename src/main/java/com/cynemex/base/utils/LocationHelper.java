package com.cynemex.base.utils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.util.List;

/**
 * The last location fix (recorded by MapHelper) and reverse geocoding through the SDK's GeoCoder. A
 * point is named after the nearest place within 1 km; the city of the last named point is kept.
 */
public class LocationHelper {
    private static LocationHelper instance;

    LatLng lastLatLng;
    private String city = "";

    public interface LocationListener {
        void onAddressResolved(String name, String addr);
    }

    private LocationHelper() {
    }

    public static synchronized LocationHelper getInstance() {
        if (instance == null) {
            instance = new LocationHelper();
        }
        return instance;
    }

    /**
     * Calls back on the main thread with (name, address), or ("", "") when no place is near.
     */
    public void reverseGeocode(LatLng point, final LocationListener listener) {
        final GeoCoder geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                geoCoder.destroy();
                List<PoiInfo> pois = result.getPoiList();
                String name = "";
                String addr = "";
                if (result.error == SearchResult.ERRORNO.NO_ERROR && pois != null && !pois.isEmpty()) {
                    name = pois.get(0).name;
                    addr = result.getAddress();
                    city = result.getAddressDetail().city;
                }
                listener.onAddressResolved(name, addr);
            }
        });
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(point));
    }

    /**
     * The last fix, or null before the first one. The listener is null at the call site and is not
     * used.
     */
    public LatLng getLatLng(LocationListener listener) {
        return lastLatLng;
    }

    /**
     * "" until a point has been named.
     */
    public String getCity() {
        return city;
    }
}
