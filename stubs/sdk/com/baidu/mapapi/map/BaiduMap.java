// Stand-in for the Baidu Map SDK's BaiduMap: keeps overlays, status, listeners and the info window of one MapView.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.PlaceList;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private static final float DEFAULT_ZOOM = 16;
    private static final float MIN_ZOOM = 3;
    private static final float MAX_ZOOM = 21;
    private static final int START = 0, CHANGE = 1, FINISH = 2;

    private final MapView mapView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    // Drawing order: lower zIndex first, equal ones in the order added.
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private MapStatus status = new MapStatus(PlaceList.first().location, DEFAULT_ZOOM);
    private OnMapStatusChangeListener statusListener;
    private OnMarkerClickListener markerClickListener;
    private InfoWindow infoWindow;
    private boolean destroyed;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        if (destroyed) {
            return overlay;
        }
        int i = overlays.size();
        while (i > 0 && overlays.get(i - 1).zIndex > overlay.zIndex) {
            i--;
        }
        overlays.add(i, overlay);
        overlay.map = this;
        mapView.invalidate();
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        mapView.invalidate();
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        if (!destroyed) {
            statusListener = listener;
        }
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        if (!destroyed) {
            markerClickListener = listener;
        }
    }

    public void showInfoWindow(InfoWindow window) {
        if (destroyed) {
            return;
        }
        hideInfoWindow();
        infoWindow = window;
        mapView.attachWindowView(window.view);
    }

    public void hideInfoWindow() {
        if (infoWindow != null) {
            mapView.removeView(infoWindow.view);
            infoWindow = null;
        }
    }

    public MapStatus getMapStatus() {
        return status;
    }

    /**
     * Moves at once; the listener still hears start, change and finish.
     */
    public void setMapStatus(MapStatusUpdate update) {
        if (destroyed) {
            return;
        }
        LatLng target = update.target != null ? update.target : status.target;
        float zoom = Float.isNaN(update.zoom) ? status.zoom : update.zoom;
        if (update.bounds != null) {
            target = update.bounds.getCenter();
            zoom = fitZoom(update.bounds);
        }
        moveTo(new MapStatus(target, zoom));
        post(START, status);
        post(CHANGE, status);
        post(FINISH, status);
    }

    /**
     * Stand-in only (for tests): the overlays on the map, bottom first.
     */
    public List<Overlay> getOverlays() {
        return new ArrayList<Overlay>(overlays);
    }

    // The largest zoom at which the bounds fit the view; the current zoom while the view has no size.
    private float fitZoom(LatLngBounds bounds) {
        int w = mapView.getWidth();
        int h = mapView.getHeight();
        if (w <= 0 || h <= 0) {
            return status.zoom;
        }
        double cos = Math.cos(Math.toRadians(bounds.getCenter().latitude));
        double lngSpan = bounds.northeast.longitude - bounds.southwest.longitude;
        double latSpan = bounds.northeast.latitude - bounds.southwest.latitude;
        double zoom = MAX_ZOOM;
        if (lngSpan > 0) {
            zoom = Math.min(zoom, log2(360.0 * w / (256 * lngSpan)));
        }
        if (latSpan > 0) {
            zoom = Math.min(zoom, log2(360.0 * cos * h / (256 * latSpan)));
        }
        return (float) Math.max(MIN_ZOOM, zoom);
    }

    private static double log2(double v) {
        return Math.log(v) / Math.log(2);
    }

    private void moveTo(MapStatus next) {
        status = next;
        mapView.requestLayout();
        mapView.invalidate();
    }

    // Listener calls go through the main looper in order, and stop once the map is destroyed.
    private void post(final int kind, final MapStatus at) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnMapStatusChangeListener l = statusListener;
                if (destroyed || l == null) {
                    return;
                }
                if (kind == START) {
                    l.onMapStatusChangeStart(at);
                } else if (kind == CHANGE) {
                    l.onMapStatusChange(at);
                } else {
                    l.onMapStatusChangeFinish(at);
                }
            }
        });
    }

    // Degrees of longitude per pixel at the current zoom.
    private double degreesPerPixel() {
        return 360.0 / (256 * Math.pow(2, status.zoom));
    }

    /**
     * Screen point of a position: the target is the view's centre.
     */
    float[] toScreen(LatLng p) {
        double scale = degreesPerPixel();
        double cos = Math.cos(Math.toRadians(status.target.latitude));
        float x = (float) (mapView.getWidth() / 2.0 + (p.longitude - status.target.longitude) / scale);
        float y = (float) (mapView.getHeight() / 2.0 - (p.latitude - status.target.latitude) / (scale * cos));
        return new float[]{x, y};
    }

    void dragStart() {
        post(START, status);
    }

    /**
     * The map follows the finger, so the target moves against it.
     */
    void dragBy(float dx, float dy) {
        if (destroyed) {
            return;
        }
        double scale = degreesPerPixel();
        double cos = Math.cos(Math.toRadians(status.target.latitude));
        LatLng t = status.target;
        moveTo(new MapStatus(new LatLng(t.latitude + dy * scale * cos, t.longitude - dx * scale), status.zoom));
        post(CHANGE, status);
    }

    void dragEnd() {
        post(FINISH, status);
    }

    /**
     * A tap within 24 px of a marker clicks the topmost such marker.
     */
    void tap(float x, float y) {
        if (destroyed || markerClickListener == null) {
            return;
        }
        for (int i = overlays.size() - 1; i >= 0; i--) {
            if (overlays.get(i) instanceof Marker) {
                Marker marker = (Marker) overlays.get(i);
                float[] p = toScreen(marker.getPosition());
                // A hit is any tap within 24 px of the marker's point, whatever its icon, anchor
                // or size, whereas the SDK tests the drawn icon.
                if (Math.hypot(p[0] - x, p[1] - y) <= 24) {
                    markerClickListener.onMarkerClick(marker);
                    return;
                }
            }
        }
    }

    InfoWindow getInfoWindow() {
        return infoWindow;
    }

    boolean isDestroyed() {
        return destroyed;
    }

    void destroy() {
        hideInfoWindow();
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
        statusListener = null;
        markerClickListener = null;
        destroyed = true;
        mainHandler.removeCallbacksAndMessages(null);
        mapView.invalidate();
    }
}
