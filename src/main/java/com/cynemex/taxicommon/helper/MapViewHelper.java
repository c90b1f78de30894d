package com.cynemex.taxicommon.helper;

import android.app.Activity;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.cynemex.base.utils.MapHelper;
import com.cynemex.passenger.R;

/**
 * Creates map views in code and draws the point marker.
 */
public class MapViewHelper {

    private static Overlay pointMarker; // the one marker drawMarker keeps

    public static MapView createMapView(FrameLayout container) {
        MapView mapView = new MapView(container.getContext());
        container.addView(mapView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return mapView;
    }

    /**
     * Also asks for a location fix, which arrives on locationHandler as message 100.
     */
    public static MapView createMapView(Activity activity, RelativeLayout container, Handler locationHandler) {
        MapView mapView = new MapView(activity);
        container.addView(mapView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        MapHelper.getInstance().locate(locationHandler);
        return mapView;
    }

    /**
     * Replaces the point marker and centres the map on it. A null icon draws the default one; a
     * null position draws nothing.
     */
    public static void drawMarker(BaiduMap map, LatLng position, BitmapDescriptor icon) {
        if (position == null) {
            return;
        }
        if (pointMarker != null) {
            pointMarker.remove();
        }
        if (icon == null) {
            icon = BitmapDescriptorFactory.fromResource(R.drawable.public_icon_location_b);
        }
        pointMarker = map.addOverlay(new MarkerOptions().position(position).icon(icon));
        map.setMapStatus(MapStatusUpdateFactory.newLatLng(position));
    }
}
