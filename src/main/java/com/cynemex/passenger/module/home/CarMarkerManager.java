/*
 * Keeps one Baidu map marker per nearby car and animates markers between position reports. Each
 * polled list goes to updateCars, which adds markers for new ids, starts a move for known ones and
 * removes markers missing from the list. A move is held in a per-car Scroller as an offset in 1E-7
 * degree units, and it appears on screen only while animateCars is called repeatedly, each call
 * advancing running Scrollers and redrawing those markers.
 */
package com.cynemex.passenger.module.home;

import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.cynemex.base.log.Logger;
import com.cynemex.base.utils.RandomUtils;
import com.cynemex.passenger.R;
import com.cynemex.taxicommon.data.entity.DriverLocationInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarMarkerManager {

    public static final int DURATION_MS = 4 * 1000;

    private MapView mapView;

    /**
     * Per-car state: options holds position and rotation and is reused for each redraw, overlay is
     * the marker on the map, and lastPosition is where the running scroll began.
     */
    private class CarMarker {
        String carId;
        long lastSeen;
        MarkerOptions options;
        Overlay overlay;
        Scroller scroller;
        LatLng lastPosition;
    }

    private HashMap<String, CarMarker> carMarkers = new HashMap<String, CarMarker>();

    private long batch;

    public CarMarkerManager(MapView mapView) {
        this.mapView = mapView;
    }

    public void updateCars(List<DriverLocationInfo> drivers) {
        // One number for the whole batch; a marker whose lastSeen differs was not in it.
        long currentBatch = ++batch;
        for (DriverLocationInfo driver : drivers) {
            String carId = String.valueOf(driver.getId());
            if (!carMarkers.containsKey(carId)) {
                CarMarker carMarker = addCarToMap(carId, new LatLng(driver.getLat(), driver.getLng()));
                carMarkers.put(carId, carMarker);
            } else {
                moveCar(carId, new LatLng(driver.getLat(), driver.getLng()));
            }

            carMarkers.get(carId).lastSeen = currentBatch;
        }

        List<String> carsToRemove = null;
        // Stale ids are gathered first and removed after the loop, since removing from the HashMap
        // while iterating it would throw ConcurrentModificationException.
        for (Map.Entry<String, CarMarker> carMarkerEntry : carMarkers.entrySet()) {
            CarMarker carMarker = carMarkerEntry.getValue();
            if (carMarker.lastSeen != currentBatch) {
                if (carsToRemove == null) {
                    carsToRemove = new ArrayList<String>();
                }
                carsToRemove.add(carMarkerEntry.getKey());
            }
        }
        if (carsToRemove != null) {
            for (String carId : carsToRemove) {
                removeCarFromMap(carId);
                carMarkers.remove(carId);

            }
        }
    }

    public void clearCars() {
        // An empty batch gets a number no marker holds, so every marker is removed.
        updateCars(new ArrayList<DriverLocationInfo>());
    }

    private void moveCar(String carId, LatLng to) {
        CarMarker carMarker = carMarkers.get(carId);
        // from is the currently drawn position, the interpolated point if a scroll is running, so
        // a new report continues from there.
        LatLng from = carMarker.options.getPosition();

        // 将经纬度差值乘以1E7，取整转换为按1E-7度为单位的整数
        int latOff = (int) ((to.latitude - from.latitude) * 1E7);
        int lngOff = (int) ((to.longitude - from.longitude) * 1E7);
        // Moves under 500 units in total (5E-5 degrees) are ignored and the marker stays put; e.g.
        // offsets 300 and -250 sum to 550 and animate, while 200 and 200 do not.
        if (Math.abs(latOff) + Math.abs(lngOff) >= 500) {
            if (!carMarker.scroller.isFinished()) {
                carMarker.scroller.forceFinished(true);
            }

            float direction;
            if (latOff == 0) {
                direction = lngOff > 0 ? 90 : -90;
            } else {
                // Heading from the offsets: latOff 1000 and lngOff -1000 give -atan(-1) = 45
                // degrees, and because latOff is positive 180 is subtracted, giving -135.
                direction = (float) -(Math.atan(lngOff * 1.0f / latOff) / Math.PI * 180);
                if (latOff > 0) {
                    direction -= 180;
                }
            }
            carMarker.options.rotate(direction);

            carMarker.lastPosition = carMarker.options.getPosition();
            // X carries the latitude offset and Y the longitude offset; moveCarMarker adds them
            // back onto lastPosition.
            carMarker.scroller.startScroll(0, 0, latOff, lngOff, DURATION_MS);
        }
    }

    public void animateCars() {
        for (String carId : carMarkers.keySet()) {
            CarMarker carMarker = carMarkers.get(carId);
            // computeScrollOffset returns false once the scroll has finished, so idle cars are not
            // redrawn.
            if (carMarker.scroller.computeScrollOffset()) {
                moveCarMarker(carMarker);
            }
        }
    }

    private void moveCarMarker(CarMarker carMarker) {
        LatLng start = carMarker.lastPosition;
        Double newLat = start.latitude + carMarker.scroller.getCurrX() / 1E7F;
        Double newLng = start.longitude + carMarker.scroller.getCurrY() / 1E7F;
        carMarker.options.position(new LatLng(newLat, newLng));
        if (carMarker.overlay != null) {
            carMarker.overlay.remove();
        }
        // The old overlay is removed and a new one added from options, so the map shows the
        // updated position and rotation.
        carMarker.overlay = mapView.getMap().addOverlay(carMarker.options);
    }

    private CarMarker addCarToMap(String carId, LatLng driverLatLng) {
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.map_car);
        MarkerOptions overlayOptions = new MarkerOptions()
                .rotate(0)
                .position(driverLatLng)
                .anchor(0.5f, 0.5f)
                .icon(bitmapDescriptor);

        CarMarker carMarker = new CarMarker();
        carMarker.carId = carId;
        carMarker.options = overlayOptions;
        // The 0 set above is replaced with RandomUtils.random(-180, 180), the angle a new car
        // keeps until its first move.
        overlayOptions.rotate(RandomUtils.random(-180.0f, 180.0f));
        carMarker.overlay = mapView.getMap().addOverlay(overlayOptions);
        carMarker.scroller = new Scroller(mapView.getContext(), new LinearInterpolator());

        return carMarker;
    }

    private void removeCarFromMap(String carId) {
        Logger.debug("dev-->", "CarsHandler#removeCarFromMap(): " + carId);
        CarMarker carMarker = carMarkers.get(carId);
        if (carMarker != null) {
            // An exception from removing the overlay is ignored; updateCars still drops the entry
            // afterwards.
            try {
                if (carMarker.overlay != null) {
                    carMarker.overlay.remove();
                }
            } catch (Exception e) {

            }
        }
    }

}
