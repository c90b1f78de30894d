package com.cynemex.base.utils;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceList;
import com.baidu.mapapi.search.core.PoiInfo;

/**
 * The last location fix (recorded by MapHelper) and reverse geocoding. A point is named after the
 * nearest known place within 1 km; the city of the last named point is kept.
 */
public class LocationHelper {
    private static final double GEOCODE_RADIUS_M = 1000;
    private static LocationHelper instance;

    LatLng lastLatLng;
    private String city = "";
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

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
    public void reverseGeocode(LatLng point, LocationListener listener) {
        PoiInfo poi = PlaceList.nearest(point, GEOCODE_RADIUS_M);
        String name = "";
        String addr = "";
        if (poi != null) {
            name = poi.name;
            addr = poi.address;
            city = poi.city;
        }
        mainHandler.post(new AddressResult(listener, name, addr));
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

    static class AddressResult implements Runnable {
        final LocationListener listener;
        final String name;
        final String addr;

        AddressResult(LocationListener listener, String name, String addr) {
            this.listener = listener;
            this.name = name;
            this.addr = addr;
        }

        @Override
        public void run() {
            listener.onAddressResolved(name, addr);
        }
    }
}
