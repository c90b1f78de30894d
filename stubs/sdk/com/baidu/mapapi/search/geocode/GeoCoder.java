// Stand-in for the Baidu Map SDK's GeoCoder: names a point after the nearest place-list row within 1 km.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceList;

public class GeoCoder {

    // The SDK's default reverse-geocoding radius.
    private static final double RADIUS_M = 1000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        // Looks the point up in a local place list, whereas the Baidu SDK's reverse geocoding asks
        // its online service.
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(PlaceList.nearest(option.location, RADIUS_M));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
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
