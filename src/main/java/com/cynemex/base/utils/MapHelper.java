package com.cynemex.base.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.cynemex.base.log.Logger;

import java.util.List;

/**
 * Gets location fixes from the framework LocationManager and moves maps. A fix is stored for
 * LocationHelper and sent to the caller's handler as message 100 with the LatLng as obj; when no
 * fix can come, message 101 is sent instead.
 */
public class MapHelper {
    private static final int MSG_LOCATION = 100;
    private static final int MSG_NO_LOCATION = 101;
    private static MapHelper instance;

    private Context context;

    private MapHelper() {
    }

    public static synchronized MapHelper getInstance() {
        if (instance == null) {
            instance = new MapHelper();
        }
        return instance;
    }

    /**
     * Keeps the application context. The int is always 0 at the call site and its meaning is not
     * shown there, so it changes nothing here.
     */
    public void init(Context context, int mode) {
        this.context = context.getApplicationContext();
    }

    /**
     * One fix: the newest last-known location of the enabled providers, else a single update from
     * the network provider (or the first enabled one). Without location permission or any enabled
     * provider message 101 is sent.
     */
    public void locate(Handler handler) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            List<String> providers = lm.getProviders(true);
            Location best = null;
            for (String provider : providers) {
                Location location = lm.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
            if (best != null) {
                deliver(handler, best);
            } else if (!providers.isEmpty()) {
                String provider = providers.contains(LocationManager.NETWORK_PROVIDER)
                        ? LocationManager.NETWORK_PROVIDER : providers.get(0);
                lm.requestSingleUpdate(provider, new SingleFixListener(handler), Looper.getMainLooper());
            } else {
                Logger.warn("MapHelper --- 没有可用的定位方式");
                handler.sendEmptyMessage(MSG_NO_LOCATION);
            }
        } catch (SecurityException e) {
            Logger.warn("MapHelper --- 没有定位权限");
            handler.sendEmptyMessage(MSG_NO_LOCATION);
        }
    }

    void deliver(Handler handler, Location location) {
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        LocationHelper.getInstance().lastLatLng = latLng;
        handler.obtainMessage(MSG_LOCATION, latLng).sendToTarget();
    }

    /**
     * Centres the map on the point; the map reports the move to its status listener.
     */
    public void moveTo(BaiduMap map, LatLng point) {
        map.setMapStatus(MapStatusUpdateFactory.newLatLng(point));
    }

    static class SingleFixListener implements android.location.LocationListener {
        final Handler handler;

        SingleFixListener(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void onLocationChanged(Location location) {
            getInstance().deliver(handler, location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }
}
