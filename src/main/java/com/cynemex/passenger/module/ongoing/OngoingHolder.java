/*
 * Drives the in-progress trip screen of the passenger app: it binds driver details, picks the
 * title, notice and button texts from the order's integer status, and keeps a Baidu map in step
 * with the driver's position, an info window over the driver and an A-to-B driving route.
 * updateOrder is the entry point and runs bindDriver, then updateStatus, which always ends in
 * updateMapState; that order matters because updateMapState resets and sets countdownShown before
 * updateOrder reads it. Route points go out through RouteRequestListener, and the found route
 * comes back in through drawRoute. A RefreshTask posted on the handler redraws the driver track
 * and info window every 100 ms until destroy removes it, and the paying flag set by the pay-mode
 * methods changes how statuses 4 and 5 render.
 */
package com.cynemex.passenger.module.ongoing;

import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.cynemex.base.AppConfig;
import com.cynemex.base.widget.Recycler.BaseViewHolder;
import com.cynemex.base.utils.ImageLoader;
import com.cynemex.base.log.Logger;
import com.cynemex.base.utils.MapMarkerHelper;
import com.cynemex.base.log.StringUtils;
import com.cynemex.base.utils.TimeUtils;
import com.cynemex.base.utils.ViewUtils;
import com.cynemex.base.utils.span.SpanBuilder;
import com.cynemex.base.utils.span.SpanType;
import com.cynemex.passenger.R;
import com.cynemex.taxicommon.data.entity.DriverInfo;
import com.cynemex.taxicommon.data.entity.OrderInfo;
import com.cynemex.taxicommon.helper.CarHelper;
import com.cynemex.taxicommon.helper.MapViewHelper;
import com.cynemex.taxicommon.module.order.OrderDetailAty;

public class OngoingHolder extends BaseViewHolder {

    /**
     * Ten minutes (10 × 60 × 1000 = 600000 ms); in status 2 an appointment order whose countdown
     * is above this shows the remaining time instead of requesting a route.
     */
    public static final int APPOINT_THRESHOLD_MS = 10 * 60 * 1000;

    /**
     * Bound to the Looper of the thread that constructs the holder, so refreshTask runs on that
     * thread.
     */
    Handler handler = new Handler();
    /**
     * Reposts itself every 100 ms once started; startRefresh begins the loop and destroy stops it.
     */
    Runnable refreshTask = new RefreshTask(this);

    MapView mapView;
    FrameLayout mapContainer;

    //A-B路线图层
    DrivingRouteOverlay routeOverlay;

    long lastUpdateTime = 0;
    //司机移动轨迹
    DriverTrack driverTrack;
    //重新定位
    View relocateButton;

    View infoWindowView;

    ImageView avatarView;
    TextView plateView;
    TextView carTypeView;
    RatingBar scoreBar;
    TextView orderCountView;
    View phoneButton;
    TextView infoText;
    View triangleView;
    View infoLayout;
    DriverInfo driver;

    //订单状态
    int status;
    /**
     * Starts at 0, which updateStatus treats as no status seen yet, so the first status never
     * counts as entering service.
     */
    int lastStatus;
    //监听器
    RouteRequestListener listener;

    /**
     * Reset by every updateMapState call and set only when a countdown text is shown; updateOrder
     * reads it afterwards to show or hide backText.
     */
    boolean countdownShown;

    //输入模块
    View payLayout;
    EditText inputEdit;

    View contentLayout;
    TextView noticeView;
    TextView noticeCarnumView;
    View payNextButton;
    TextView payText;
    View dividerView;
    TextView titleView;
    View backButton;
    TextView topRightText;
    TextView backText;

    /**
     * Set by enterPayMode and cleared by exitPayMode; updateOrder checks it for statuses 4 and 5
     * to keep the pay title and back button.
     */
    boolean paying;

    public OngoingHolder(View parent) {
        super(parent);
        contentLayout = parent.findViewById(R.id.layout);
        infoLayout = parent.findViewById(R.id.layInfo);
        mapContainer = (FrameLayout) parent.findViewById(R.id.layMap);
        relocateButton = parent.findViewById(R.id.imgRelocation);
        avatarView = (ImageView) parent.findViewById(R.id.imgAvatar);
        plateView = (TextView) parent.findViewById(R.id.tv1);
        carTypeView = (TextView) parent.findViewById(R.id.tv2);
        scoreBar = (RatingBar) parent.findViewById(R.id.rScore);
        orderCountView = (TextView) parent.findViewById(R.id.tvCount);
        phoneButton = parent.findViewById(R.id.imgPhone);
        noticeView = (TextView) parent.findViewById(R.id.tvNotice);
        noticeCarnumView = (TextView) parent.findViewById(R.id.tvNoticeCarnum);
        dividerView = parent.findViewById(R.id.divider);
        inputEdit = (EditText) parent.findViewById(R.id.edInput);
        payLayout = parent.findViewById(R.id.layPay);
        payNextButton = parent.findViewById(R.id.tvPayNext);
        payText = (TextView) parent.findViewById(R.id.tvPay);
        titleView = (TextView) parent.findViewById(R.id.tvTitle);
        backButton = parent.findViewById(R.id.imgTopLeft);
        topRightText = (TextView) parent.findViewById(R.id.tvTopRight);
        backText = (TextView) parent.findViewById(R.id.tvBack);

        setClickViews(noticeCarnumView, relocateButton
                , payNextButton, backButton, topRightText, phoneButton, payText, backText, infoLayout);

        // The map is built inside the container, and the driver track draws on that same map view.
        mapView = MapViewHelper.createMapView(mapContainer);
        driverTrack = new DriverTrack(mapView);

        // Inflated without a parent so it can be handed to InfoWindow as a standalone view
        // anchored at the driver's position.
        infoWindowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_window, null);
        infoText = (TextView) infoWindowView.findViewById(R.id.tvTaxiInfo);
        triangleView = infoWindowView.findViewById(R.id.imgTri);

        // Builds the report notice from a string resource with a trailing phrase colored red.
        SpannableStringBuilder sb = new SpanBuilder(R.string.str_notice_carnum)
                .addSpan("立即举报！", SpanType.Color, R.color.clr_red).build(noticeCarnumView.getContext());
        noticeCarnumView.setText(sb);
    }

    public void updateOrder(OrderInfo info, boolean fromBroadcast) {
        if (info == null) {
            Logger.e("OngoingHolder --- 订单为空！");
        } else {
            // Runs before the status switch and for every status, so the driver card is refreshed
            // even when the texts keep their defaults.
            bindDriver(info.getDriver(), fromBroadcast);

            boolean isAppoint = CarHelper.isAppointType(info.getType());
            int status = info.getIntStatus();
            // These defaults also apply to any status outside 2 to 5: ongoing title, default
            // notice, cancel button, and all three optional views hidden.
            int title = R.string.str_order_ongoing_title, notice = R.string.str_order_notice_default, btnText = R.string.str_order_cancel_order;
            int payVisibility = View.GONE, backVisibility = View.GONE, carnumVisibility = View.GONE;

            switch (status) {
                case 2://司机已接单
                    if (isAppoint) {//预约单
                        notice = R.string.str_order_notice_islater;
                    } else {
                        notice = R.string.str_order_notice_coming;
                    }
                    carnumVisibility = View.VISIBLE;
                    break;
                case 3://司机已到达
                    carnumVisibility = View.VISIBLE;
                    notice = R.string.str_order_notice_arrive;
                    break;
                case 4://服务中
                    if (paying) {
                        title = R.string.str_pay_pay;
                        backVisibility = View.VISIBLE;
                    } else {
                        notice = R.string.str_order_notice_ongoing;
                        title = R.string.str_order_begin_title;
                        // With the pay flow enabled the inline pay text stays hidden during
                        // service.
                        payVisibility = AppConfig.isPayFlowEnabled() ? View.GONE : View.VISIBLE;
                    }
                    break;
                case 5://服务结束，待支付
                    btnText = R.string.str_order_complain;

                    if (paying) {
                        title = R.string.str_pay_pay;
                        backVisibility = View.VISIBLE;
                    } else if (status == 5) {
                        title = R.string.str_order_arrived_title;
                        notice = R.string.str_order_notice_arrive_end;
                        // With the pay flow enabled, each updateOrder call that arrives with
                        // status 5 while not paying opens the order detail screen instead of
                        // showing the pay text.
                        if (AppConfig.isPayFlowEnabled()) {
                            OrderDetailAty.start(noticeCarnumView.getContext(), info, false);
                        } else {
                            payVisibility = View.VISIBLE;
                        }
                    }
                    break;
                default:
                    break;
            }

            titleView.setText(title);
            topRightText.setText(btnText);
            noticeView.setText(notice);
            payText.setVisibility(payVisibility);
            backButton.setVisibility(backVisibility);
            noticeCarnumView.setVisibility(carnumVisibility);

            // Must run after the texts above and before backText is set, since updateMapState
            // decides countdownShown.
            updateStatus(info, status, fromBroadcast);

            backText.setVisibility(countdownShown ? View.VISIBLE : View.GONE);
        }
    }

    public void updateStatus(OrderInfo info, int status, boolean fromBroadcast) {
        this.status = status;
        // The marker or zoom happens only when the status changes; the map state below is
        // refreshed on every call.
        if (status != lastStatus) {
            //由其他状态进入服务中时缩放到路线
            boolean enteringService = this.lastStatus != 0 && status == 4;

            this.lastStatus = status;
            LatLng position;
            // Statuses 1 and 3 center on the pickup point; every other status, including 2 and 5,
            // uses the destination.
            if (status == 1 || status == 3) {
                position = info.getOriginLL();
            } else {
                position = info.getDestLL();
            }
            // For example 2 then 4 zooms to the route, while a first call with 4 (lastStatus still
            // 0) drops a marker at the destination instead.
            if (enteringService) {
                zoomToRoute();
            } else {
                MapViewHelper.drawMarker(mapView.getMap(), position, null);
            }
        }
        updateMapState(info, fromBroadcast);
    }

    /**
     * A null order, driver or location makes the call do nothing; otherwise a marker is drawn at
     * the driver's location.
     */
    public void moveToDriver(OrderInfo info) {
        if (info != null) {
            DriverInfo driver = info.getDriver();
            if (driver != null) {
                LatLng position = driver.getLocation();
                if (position != null) {
                    MapViewHelper.drawMarker(mapView.getMap(), position, null);
                }
            }
        }
    }

    /**
     * Moves the driver marker and track to the order's driver position, then decides the info
     * window: for statuses 2 and 3 it is redrawn over the driver, for all others it is hidden.
     */
    public void updateMapState(OrderInfo info, boolean fromBroadcast) {
        countdownShown = false;

        int status = info.getIntStatus();

        LatLng driverPosition = info.getDriverPosition();
        MapMarkerHelper.getInstance().updateDriverMarker(mapView.getMap(), driverPosition);
        if (driverTrack != null) {
            driverTrack.updatePosition(driverPosition);
        }
        if (status == 2 || status == 3) {
            // The window is placed at the track's last position, so it only appears once the track
            // has one.
            updateInfoWindow(true);
            switch (status) {
                case 2:
                    // The countdown goes through StringUtils.format and is truncated to int, then
                    // compared against millisecond thresholds.
                    int countdown = (int) StringUtils.format(info.getCountdown());
                    // An appointment countdown of 0 arriving from a broadcast hides the window and
                    // requests no route.
                    if (info.isAppoint() && fromBroadcast && countdown == 0) {
                        mapView.getMap().hideInfoWindow();
                    } else {
                        // Example: 900000 ms is above 600000 and shows a countdown, while 300000
                        // ms, or any non-appointment order, asks the listener for a route from the
                        // driver to the pickup point.
                        if (info.isAppoint() && countdown > APPOINT_THRESHOLD_MS) {
                            countdownShown = true;
                            showCountdown(countdown);
                        } else {
                            notifyRouteRequest(driverPosition, info.getOriginLL());
                        }
                    }
                    break;
                case 3:
                    infoText.setText("已到达");
                    break;
                default:
                    break;
            }
        } else {
            mapView.getMap().hideInfoWindow();
        }
    }

    /**
     * A null driver hides the driver card and the divider.
     */
    private void bindDriver(DriverInfo info, boolean fromBroadcast) {
        this.driver = info;
        if (this.driver == null) {
            hideViews(infoLayout, dividerView);
        } else {
            showViews(infoLayout, dividerView);
            ImageLoader.with(topRightText.getContext()).load(avatarView, driver.getUserPic());
            // Driver fields go through StringUtils.format before display, and the order count gets
            // a unit suffix appended.
            plateView.setText(StringUtils.format(driver.getPlateNum()));
            carTypeView.setText(CarHelper.getCarTypeName(driver));
            scoreBar.setRating((float) StringUtils.format(driver.getScore()));
            orderCountView.setText(StringUtils.format(driver.getSuccessNum()) + "单");
        }
    }

    /**
     * Removes the pending refresh so the self-reposting task stops, then destroys the map view.
     */
    public void destroy() {
        handler.removeCallbacks(refreshTask);
        mapView.onDestroy();
    }

    /**
     * Any open pay mode is closed when the screen resumes, restoring the normal content.
     */
    public void resume() {
        if (paying) {
            exitPayMode();
        }
    }

    /**
     * contentLayout is made invisible rather than gone, so it keeps its space while the pay input
     * is shown.
     */
    public void enterPayMode() {
        paying = true;
        backButton.setVisibility(View.VISIBLE);
        titleView.setText(R.string.str_pay_pay);
        invisibleViews(contentLayout);
        showViews(payLayout);
        hideViews(payText);
    }

    /**
     * Undoes enterPayMode, stopping any animation on the back button and restoring the in-service
     * title.
     */
    public void exitPayMode() {
        ViewUtils.clearAnimation(backButton);
        paying = false;
        backButton.setVisibility(View.GONE);
        titleView.setText(R.string.str_order_begin_title);
        showViews(contentLayout);
        hideViews(payLayout);
        showViews(payText);
    }

    /**
     * Reads the trimmed input as a float; empty or non-numeric text such as "abc" makes
     * Float.valueOf throw and the method returns 0, while " 12.5 " yields 12.5.
     */
    public float getInputFare() {
        String s = inputEdit.getEditableText().toString().trim();
        float fare = 0;
        try {
            fare = Float.valueOf(s);
        } catch (Exception e) {
            //输入无效时返回0
        }

        return fare;
    }

    public void setInfoText(SpannableStringBuilder sb) {
        infoText.setText(sb);
    }

    /**
     * Values of at least one hour (3600000 ms) are shown in hours, others in minutes: 5400000 ms
     * passes 1.5 to TimeUtils.formatDuration with the hour unit, 1800000 ms passes 30 with the
     * minute unit.
     */
    private void showCountdown(int timeMillis) {
        String unit = "分钟";
        String timeStr;
        if (timeMillis >= 60 * 60 * 1000) {
            unit = "小时";
            timeStr = TimeUtils.formatDuration(timeMillis * 1.0f / 3600000f);
        } else {
            timeStr = TimeUtils.formatDuration(timeMillis * 1.0f / 60000f);
        }
        Logger.e("--- timeStr = " + timeStr);
        String text = "离预约时间" + timeStr + unit;
        // Finds the formatted number within the full text so only that part gets the main color.
        int start = text.indexOf(timeStr), end = start + timeStr.length();
        SpannableStringBuilder sb = new SpannableStringBuilder(text);
        sb.setSpan(new ForegroundColorSpan(infoText.getContext().getResources().getColor(R.color.clr_main)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        infoText.setText(sb);
    }

    public void setListener(RouteRequestListener listener) {
        this.listener = listener;
    }

    /**
     * With no listener, later route requests from updateMapState do nothing.
     */
    public void clearListener() {
        this.listener = null;
    }

    /**
     * Skips the request when either point is missing or no listener is set, so a driver without a
     * position never triggers a search.
     */
    private void notifyRouteRequest(LatLng source, LatLng dest) {
        if (source != null && dest != null) {
            if (listener != null) {
                listener.onRouteRequest(source, dest);
            }
        }
    }

    /**
     * Each call removes the previous overlay, builds a new one and makes it the map's
     * marker-click listener. Failures while adding the route are only logged.
     */
    public void drawRoute(DrivingRouteLine routeLine) {
        if (mapView != null) {
            BaiduMap map = mapView.getMap();
            if (routeOverlay != null) {
                routeOverlay.removeFromMap();
            }
            routeOverlay = new OngoingRouteOverlay(map);
            map.setOnMarkerClickListener(routeOverlay);

            try {
                routeOverlay.setData(routeLine);
                routeOverlay.addToMap();
                // The map is fitted to the new route each time one is drawn.
                routeOverlay.zoomToSpan();
            } catch (Exception e) {
                Logger.e("OngoingHolder --- addOverlay出现异常！");
            }
        }
    }

    /**
     * Does nothing until drawRoute has created an overlay; exceptions from zooming are only
     * logged.
     */
    public void zoomToRoute() {
        try {
            if (routeOverlay != null) {
                routeOverlay.zoomToSpan();
            }
        } catch (Exception e) {
            Logger.e("OngoingHolder --- zoomToMap出现异常！");
        }
    }

    /**
     * Always hides the current window first, so calling with false just hides it; with true it
     * reappears at the track's last position, or stays hidden when there is none.
     */
    void updateInfoWindow(boolean show) {
        mapView.getMap().hideInfoWindow();
        if (show) {
            LatLng position = driverTrack.getLastPosition();
            if (position != null) {
                InfoWindow infoWindow = new InfoWindow(infoWindowView, position, 0);
                mapView.getMap().showInfoWindow(infoWindow);
            }
        }
    }

    /**
     * Removing any queued task first keeps a single refresh loop even if this is called
     * repeatedly; the first run comes after 100 ms.
     */
    public void startRefresh() {
        handler.removeCallbacks(refreshTask);
        handler.postDelayed(refreshTask, 100);
    }

    /**
     * A driving overlay whose start and end markers are the app's A and B location icons.
     */
    private class OngoingRouteOverlay extends DrivingRouteOverlay {

        public OngoingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            return BitmapDescriptorFactory.fromResource(R.drawable.public_icon_location_big_a);
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            return BitmapDescriptorFactory.fromResource(R.drawable.public_icon_location_big_b);
        }
    }

    /**
     * Receives the driver position and the pickup point from notifyRouteRequest; drawRoute accepts
     * the resulting DrivingRouteLine.
     */
    public interface RouteRequestListener {

        void onRouteRequest(LatLng source, LatLng dest);

    }
}
