/*
 * Receives the route found by RoutePlanner and has the holder draw it, skipping when no view
 * holder exists yet.
 */
package com.cynemex.passenger.module.ongoing;

import com.baidu.mapapi.search.route.DrivingRouteLine;

class RouteLineCallback implements RoutePlanner.RouteCallback {
    final OngoingOrderFragment owner;

    RouteLineCallback(OngoingOrderFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRouteFound(DrivingRouteLine line) {
        if (owner.viewHolder != null) {
            owner.viewHolder.drawRoute(line);
        }
    }
}
