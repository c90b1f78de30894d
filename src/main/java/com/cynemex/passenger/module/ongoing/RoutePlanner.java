/*
 * Process-wide wrapper around Baidu's RoutePlanSearch that asks for driving routes and returns the
 * first route line found. init must run before searchRoute, since searchRoute uses the search
 * object it creates, and release destroys that object and drops the singleton so the next
 * getInstance starts empty and needs init again. Only one callback is held: each searchRoute call
 * replaces it, so a result goes to whichever callback was set last.
 */
package com.cynemex.passenger.module.ongoing;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.cynemex.base.log.ToastHelper;
import com.cynemex.base.log.Logger;

public class RoutePlanner implements OnGetRoutePlanResultListener{

    private static RoutePlanner instance;

    RoutePlanSearch search;
    RouteCallback callback;

    private RoutePlanner() {
    }

    /**
     * Lazily creates the instance, checking again under the class lock so two threads cannot both
     * create one.
     */
    public static RoutePlanner getInstance() {
        if (instance == null) {
            synchronized (RoutePlanner.class) {
                if (instance == null) {
                    instance = new RoutePlanner();
                }
            }
        }
        return instance;
    }

    public void init() {
        search = RoutePlanSearch.newInstance();
        search.setOnGetRoutePlanResultListener(this);
    }

    public void release() {
        if (search != null) {
            search.destroy();
            search = null;
        }
        callback = null;
        instance = null;
    }

    public void searchRoute(LatLng source, LatLng dest, RouteCallback callback) {
        // The callback is stored even when a point is missing and no search is sent.
        this.callback = callback;
        if (source != null && dest != null) {
            PlanNode stNode = PlanNode.withLocation(source);
            PlanNode enNode = PlanNode.withLocation(dest);
            DrivingRoutePlanOption option = new DrivingRoutePlanOption();
            option.from(stNode).to(enNode);
            search.drivingSearch(option);
        } else {
            Logger.e("OrderInfoFrg --- 未获取到出发地和目的地！");
        }
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        // A null result or any error code shows a toast and stops, so no callback fires on
        // failure.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            ToastHelper.getInstance().show("抱歉，路线无法正常显示");
            return;
        }

        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {

        } else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            // Only the first of the returned route lines is passed on; nothing is delivered if
            // release has cleared the callback.
            DrivingRouteLine routeLine = result.getRouteLines().get(0);
            if (callback != null) {
                callback.onRouteFound(routeLine);
            }
        }
    }

    public interface RouteCallback {

        void onRouteFound(DrivingRouteLine routeLine);

    }
}
