package com.cynemex.base.utils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.cynemex.base.R;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * One driver marker per map: added on the first position, then moved by replacing it. A null
 * position (no driver fix yet) leaves the map as it is.
 */
public class MapMarkerHelper {
    private static MapMarkerHelper instance;

    private final Map<BaiduMap, Overlay> driverMarkers = new WeakHashMap<>();

    private MapMarkerHelper() {
    }

    public static synchronized MapMarkerHelper getInstance() {
        if (instance == null) {
            instance = new MapMarkerHelper();
        }
        return instance;
    }

    public void updateDriverMarker(BaiduMap map, LatLng position) {
        if (position == null) {
            return;
        }
        Overlay old = driverMarkers.get(map);
        if (old != null) {
            old.remove();
        }
        MarkerOptions options = new MarkerOptions().position(position)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_car)).anchor(0.5f, 0.5f);
        driverMarkers.put(map, map.addOverlay(options));
    }
}
