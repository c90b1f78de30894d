package com.cynemex.passenger.module.ongoing;

import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.cynemex.passenger.R;

/**
 * The driver's car on the trip map: a single-car form of CarMarkerManager. A new position starts a
 * glide from where the marker is now; update() moves it one step (Scroller offsets in 1E-7
 * degrees).
 */
class DriverTrack {

    /**
     * 4 s, shorter than the 5 s order poll.
     */
    static final int DURATION_MS = 4 * 1000;

    private MapView mapView;
    private MarkerOptions options;
    private Overlay overlay;
    private Scroller scroller;
    /**
     * Start point of the running glide.
     */
    private LatLng glideStart;

    DriverTrack(MapView mapView) {
        this.mapView = mapView;
        this.scroller = new Scroller(mapView.getContext(), new LinearInterpolator());
    }

    /**
     * A null position is ignored. The first one places the marker.
     */
    void updatePosition(LatLng to) {
        if (to == null) {
            return;
        }
        if (options == null) {
            options = new MarkerOptions().position(to).anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_car));
            overlay = mapView.getMap().addOverlay(options);
            return;
        }
        scroller.forceFinished(true);
        glideStart = options.getPosition();
        int latOff = (int) ((to.latitude - glideStart.latitude) * 1E7);
        int lngOff = (int) ((to.longitude - glideStart.longitude) * 1E7);
        scroller.startScroll(0, 0, latOff, lngOff, DURATION_MS);
    }

    /**
     * Redraws the marker while a glide runs.
     */
    void update() {
        if (options != null && scroller.computeScrollOffset()) {
            options.position(new LatLng(glideStart.latitude + scroller.getCurrX() / 1E7,
                    glideStart.longitude + scroller.getCurrY() / 1E7));
            if (overlay != null) {
                overlay.remove();
            }
            overlay = mapView.getMap().addOverlay(options);
        }
    }

    /**
     * The marker's current, possibly mid-glide, position; null before the first fix.
     */
    LatLng getLastPosition() {
        return options == null ? null : options.getPosition();
    }
}
