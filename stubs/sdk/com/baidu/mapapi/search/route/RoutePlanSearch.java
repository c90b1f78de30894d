// Stand-in for the Baidu Map SDK's RoutePlanSearch: one straight-line driving route at 30 km/h.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceList;
import com.baidu.mapapi.search.core.RouteNode;

import java.util.ArrayList;
import java.util.List;

public class RoutePlanSearch {

    // 30 km/h in metres per second.
    private static final double SPEED_M_PER_S = 8.3333;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;
    private boolean destroyed;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        List<DrivingRouteLine> lines = null;
        if (option.from != null && option.from.location != null && option.to != null && option.to.location != null) {
            int distance = (int) Math.round(PlaceList.distance(option.from.location, option.to.location));
            // Time comes from one fixed speed, so 1000 m gives round(1000 / 8.3333) = 120 s,
            // whereas Baidu's service estimates time for the road route.
            int duration = (int) Math.round(distance / SPEED_M_PER_S);
            lines = new ArrayList<DrivingRouteLine>();
            lines.add(new DrivingRouteLine(RouteNode.location(option.from.location),
                    RouteNode.location(option.to.location), distance, duration));
        }
        final DrivingRouteResult result = new DrivingRouteResult(lines);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetDrivingRouteResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
