/*
 * Map listener for HomeAty. While the map moves, it hides the overlay's address bubble if it is
 * showing. When a move finishes, it passes the final status to the activity. Start events are
 * ignored.
 */
package com.cynemex.passenger.module.home;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;

class HomeMapStatusListener implements BaiduMap.OnMapStatusChangeListener {
    private final HomeAty homeAty;

    HomeMapStatusListener(HomeAty aty) {
        this.homeAty = aty;
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        this.homeAty.onMapStatusChanged(mapStatus);
    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
        // onMapStatusChange fires on every frame of a move. The isAddrShown check changes
        // visibility only once, and only when the overlay exists.
        if (this.homeAty.overlayFragment != null && this.homeAty.overlayFragment.isAddrShown()) {
            this.homeAty.overlayFragment.setAddrVisible(false);
        }
    }
}
