/*
 * Applies location results to HomeAty: every message closes the loading dialog, and a successful
 * result recentres the map and starts geocoding and car polling there.
 */
package com.cynemex.passenger.module.home;

import android.os.Handler;
import android.os.Message;

import com.baidu.mapapi.model.LatLng;
import com.cynemex.base.log.DialogHelper;
import com.cynemex.base.utils.LocationHelper;
import com.cynemex.base.utils.MapHelper;

class HomeHandler extends Handler {

    final HomeAty home;
    HomeHandler(HomeAty home) {
        this.home = home;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // 100: location result carrying a LatLng; 101: no fix can come. Both close the loading dialog.
        DialogHelper.dismissLoading();
        if (msg.what == 100) {
            // Without a map view the result is dropped; otherwise the location marker is redrawn,
            // the map moves, the pin bounces and cars are requested around the new centre.
            if (home.mapView != null) {
                home.location = (LatLng) msg.obj;
                home.refreshCenterMarker(home.mapView.getMap(), home.location);
                MapHelper.getInstance().moveTo(home.mapView.getMap(), home.location);

                LocationHelper.getInstance().reverseGeocode(home.location, home.addressCallback);
                if (home.overlayFragment != null) {
                    home.overlayFragment.startJump();
                }

                home.requestCarsPosition(home.location);
            }
        }
    }
}
