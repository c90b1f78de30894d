// Stand-in for the Baidu Map SDK sample's DrivingRouteOverlay: start and end markers joined by a straight line.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DrivingRouteOverlay implements BaiduMap.OnMarkerClickListener {

    private final BaiduMap baiduMap;
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private DrivingRouteLine routeLine;

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    public void setData(DrivingRouteLine routeLine) {
        this.routeLine = routeLine;
    }

    /**
     * Null means the default icon.
     */
    public BitmapDescriptor getStartMarker() {
        return null;
    }

    /**
     * Null means the default icon.
     */
    public BitmapDescriptor getTerminalMarker() {
        return null;
    }

    /**
     * Replaces this overlay's earlier markers and line.
     */
    public final void addToMap() {
        removeFromMap();
        if (routeLine == null) {
            return;
        }
        LatLng start = routeLine.getStarting().getLocation();
        LatLng end = routeLine.getTerminal().getLocation();
        overlays.add(baiduMap.addOverlay(new PolylineOptions().points(Arrays.asList(start, end))));
        overlays.add(baiduMap.addOverlay(new MarkerOptions().position(start).icon(iconOrDefault(getStartMarker())).zIndex(10)));
        overlays.add(baiduMap.addOverlay(new MarkerOptions().position(end).icon(iconOrDefault(getTerminalMarker())).zIndex(10)));
    }

    /**
     * Takes this overlay's markers and line off the map.
     */
    public final void removeFromMap() {
        for (Overlay overlay : overlays) {
            overlay.remove();
        }
        overlays.clear();
    }

    /**
     * Centres on the route and zooms in as far as both ends stay in view.
     */
    public void zoomToSpan() {
        if (routeLine == null) {
            return;
        }
        LatLngBounds bounds = new LatLngBounds.Builder()
                .include(routeLine.getStarting().getLocation())
                .include(routeLine.getTerminal().getLocation())
                .build();
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return overlays.contains(marker);
    }

    // The default icon has no drawable: the map view draws it as a plain dot.
    private static BitmapDescriptor iconOrDefault(BitmapDescriptor icon) {
        return icon != null ? icon : BitmapDescriptorFactory.fromResource(0);
    }
}
