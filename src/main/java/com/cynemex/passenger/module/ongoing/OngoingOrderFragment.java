/*
 * Shows an order that is under way. On view creation it builds OngoingHolder, wires its clicks to
 * onClick, loads the cancel reasons into CancelReasonAdapter and asks RoutePlanner for the
 * origin-to-destination route, which RouteLineCallback draws. While resumed, OngoingPollTask
 * refreshes the order every POLL_INTERVAL_MS, and order changes and dispatched order events update
 * the holder. OngoingHolder requests driving routes through onRouteRequest, and the Baidu result
 * becomes a highlighted distance-and-minutes line. onDestroyView unregisters, destroys the search
 * and releases RoutePlanner.
 */
package com.cynemex.passenger.module.ongoing;

import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.cynemex.base.EventListener;
import com.cynemex.base.log.FormatUtils;
import com.cynemex.base.log.Logger;
import com.cynemex.base.log.PhoneUtils;
import com.cynemex.passenger.R;
import com.cynemex.passenger.dialog.DialogHelper;
import com.cynemex.passenger.dialog.OrderEventDispatcher;
import com.cynemex.passenger.dialog.OrderEventListener;
import com.cynemex.taxicommon.ActionListener;
import com.cynemex.taxicommon.AppRole;
import com.cynemex.taxicommon.data.entity.OrderInfo;
import com.cynemex.taxicommon.helper.DialogUtils;
import com.cynemex.taxicommon.helper.PageNavigator;
import com.cynemex.taxicommon.module.order.BaseOrderFragment;
import com.cynemex.taxicommon.service.SocketManager;

import java.util.Arrays;
import java.util.List;

public class OngoingOrderFragment extends BaseOrderFragment implements OnGetRoutePlanResultListener, OrderEventListener,
        OngoingHolder.RouteRequestListener, ActionListener {
    /**
     * Delay in milliseconds between order refreshes done by OngoingPollTask.
     */
    static final int POLL_INTERVAL_MS = 5000;

    OngoingHolder viewHolder;
    CancelReasonAdapter cancelAdapter;
    RoutePlanSearch routeSearch;
    /**
     * Runs pollTask, which reposts itself through this same handler.
     */
    Handler handler = new Handler();
    Runnable pollTask = new OngoingPollTask(this);
    /**
     * Shared listener for the cancel, notice and close dialogs; it reads cancelAdapter and
     * orderManager from this fragment.
     */
    EventListener cancelListener = new OngoingActionListener(this);
    public RoutePlanner.RouteCallback routeCallback = new RouteLineCallback(this);


    public OngoingOrderFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_passenger_ongoing, null);
        // initViews must run before setListener and showOrder because it creates viewHolder and
        // cancelAdapter.
        initViews();
        initRouteSearch();
        viewHolder.setListener(this);
        OrderEventDispatcher.getInstance().register(this);

        OrderInfo order = orderManager.getOrder();
        showOrder(order);
        return rootView;
    }

    private void showOrder(OrderInfo order) {
        // With no order yet, no route is searched; a route is drawn only once RouteLineCallback
        // receives a line.
        if (order != null){
            // This init is paired with the release call in onDestroyView.
            RoutePlanner.getInstance().init();
            RoutePlanner.getInstance().searchRoute(order.getOriginLL() , order.getDestLL() , routeCallback);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        viewHolder.startRefresh();
        // The first refresh comes POLL_INTERVAL_MS after resume; onPause removes the pending run,
        // so polling stops while the fragment is paused.
        handler.postDelayed(pollTask, POLL_INTERVAL_MS);
        SocketManager.getInstance().startHeartbeat();
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(pollTask);
    }


    private void initViews() {
        viewHolder = new OngoingHolder(rootView);
        viewHolder.infoLayout.setOnClickListener(this);
        viewHolder.phoneButton.setOnClickListener(this);
        viewHolder.backText.setOnClickListener(this);
        viewHolder.topRightText.setOnClickListener(this);
        viewHolder.payText.setOnClickListener(this);
        viewHolder.backButton.setOnClickListener(this);
        viewHolder.payNextButton.setOnClickListener(this);
        viewHolder.relocateButton.setOnClickListener(this);
        viewHolder.noticeCarnumView.setOnClickListener(this);

        // true marks the first render of the current order; later changes from onOrderChanged pass
        // false.
        viewHolder.updateOrder(orderManager.getOrder(), true);

        cancelAdapter = new CancelReasonAdapter(activity);
        // The order of R.array.reason_cancel matters, because CancelReasonAdapter attaches notes
        // to rows 1 and 2.
        List<String> dataList = Arrays.asList(getResources().getStringArray(R.array.reason_cancel));
        cancelAdapter.setData(dataList);
    }

    private void initRouteSearch() {
        routeSearch = RoutePlanSearch.newInstance();
        routeSearch.setOnGetRoutePlanResultListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        OrderEventDispatcher.getInstance().unregister(this);
        viewHolder.clearListener();
        viewHolder.destroy();
        routeSearch.destroy();
        // Nulling routeSearch makes a late onRouteRequest do nothing after the view is gone.
        routeSearch = null;
        RoutePlanner.getInstance().release();
    }


    @Override
    public void onOrderChanged(OrderInfo order) {
        super.onOrderChanged(order);
        // Order changes can arrive before onCreateView, while viewHolder is still null.
        if (viewHolder != null) {
            viewHolder.updateOrder(order, false);
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        int resId = v.getId();
        if (resId == R.id.layInfo) {
            PageNavigator.showDriverInfo(viewHolder.driver, activity);
        } else if (resId == R.id.imgPhone) {
            // A null order gives a null phone, which the empty check below catches.
            String driverPhone = orderManager.getOrder() != null ? orderManager.getOrder().getDriPhone() : null;
            if (TextUtils.isEmpty(driverPhone)) {
                showToast("未获取到司机电话");
                return;
            }
            PhoneUtils.dial(activity, driverPhone);
        } else if (resId == R.id.tvBack) {
            goBack();
        } else if (resId == R.id.tvTopRight) {
            // Status 2 or 3 offers cancelling through the notice dialog; every other status opens
            // the complaint page instead.
            switch (orderManager.getStatus()) {
                case 2:
                case 3:
                    DialogHelper.showNoticeCancelDialog(activity, cancelListener);
                    break;
                default:
                    PageNavigator.openComplaint(activity, orderManager.getEventType());
                    break;
            }
        } else if (resId == R.id.tvPay) {
            viewHolder.enterPayMode();
        } else if (resId == R.id.imgTopLeft) {
            viewHolder.exitPayMode();
        } else if (resId == R.id.tvPayNext) {
            float inputFare = viewHolder.getInputFare();
            // A fare of 0 is rejected with a toast; any other value is sent as SAVE_PRICE.
            if (inputFare == 0) {
                showToast("金额不能为0");
            } else {
                orderManager.sendAction("SAVE_PRICE", inputFare);
            }
        } else if (resId == R.id.imgRelocation) {
            viewHolder.moveToDriver(orderManager.getOrder());
        } else if (resId == R.id.tvNoticeCarnum) {
            OrderInfo order = orderManager.getOrder();
            // Falls back to the app default number unless the driver has a non-empty company
            // phone.
            String noticePhone = AppRole.getDefaultPhone();
            if (order != null && order.getDriver() != null) {
                String companyPhone = order.getDriver().getCompanyPhone();
                if (!TextUtils.isEmpty(companyPhone)) {
                    noticePhone = companyPhone;
                }
            }
            PhoneUtils.call(activity, noticePhone);
        }
    }


    @Override
    public boolean isActive() {
        // Active only while the holder has not shown its countdown; onAction resumes the holder.
        return viewHolder != null && !viewHolder.countdownShown;
    }

    @Override
    public void onAction() {
        if (viewHolder != null) {
            viewHolder.resume();
        }
    }

    // 发出路线规划的请求
    @Override
    public void onRouteRequest(LatLng source, LatLng dest) {
        // Skipped after onDestroyView nulls routeSearch; the answer arrives in
        // onGetDrivingRouteResult.
        if (routeSearch != null) {
            PlanNode startNode = PlanNode.withLocation(source);
            PlanNode endNode = PlanNode.withLocation(dest);
            routeSearch.drivingSearch((new DrivingRoutePlanOption())
                    .from(startNode).to(endNode));
        }
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
        // A null result is logged and dropped; a non-null result with an error is logged and then
        // checked below.
        if (drivingRouteResult == null || drivingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
            Logger.error("PassengerOngoingFrg --- 路线无法正常规划");
            if (drivingRouteResult == null) {
                return;
            }
        }
        // Errors other than an ambiguous address get no handling beyond the log above.
        if (drivingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            Logger.error("PassengerOngoingFrg --- 路线规划出现异常");
        } else if (drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
            List<DrivingRouteLine> lines = drivingRouteResult.getRouteLines();
            if (lines != null && lines.size() > 0) {
                // Only the first suggested line is used.
                DrivingRouteLine line = lines.get(0);
                showRouteInfo(line.getDistance(), line.getDuration());
            } else {
                Logger.error("PassengerOngoingFrg --- 没有匹配路线");
            }
        }
    }

    private void showRouteInfo(int distance, int duration) {
        if (viewHolder == null) {
            Logger.error("PassengerOngoingFrg --- mHolder为空");
            return;
        }
        String distanceText;
        String minutesText;

        // Distances up to 100 m show as 0.1. Below 1000 m one decimal is requested, so 850 passes
        // km 0.85 with 1; 1000 m and above use the default formatKm.
        if (distance > 100) {
            float km = distance * 1f / 1000;
            if (distance >= 1000) {
                distanceText = FormatUtils.formatKm(km);
            } else {
                distanceText = FormatUtils.formatKm(km, 1);
            }
        } else {
            distanceText = "0.1";
        }
        // Durations up to 60 s show as 1 minute; longer ones are converted to minutes and rounded,
        // so 600 s passes 10.0 to roundMinutes.
        if (duration > 60) {
            minutesText = String.valueOf(FormatUtils.roundMinutes(duration * 1f / 60));
        } else {
            minutesText = "1";
        }
        String text = distanceText + "公里，约" + minutesText + "分钟";

        int distanceEnd = distanceText.length();
        // lastIndexOf finds the minutes at the end even when the distance text holds the same
        // digits; in "1公里，约1分钟" it picks the second 1.
        int minutesStart = text.lastIndexOf(minutesText);
        int endIndex = minutesStart + minutesText.length();

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(text);
        int highlightColor = getContext().getResources().getColor(R.color.clr_main);
        stringBuilder.setSpan(new ForegroundColorSpan(highlightColor), 0, distanceEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(new ForegroundColorSpan(highlightColor), minutesStart, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The line is shown only while the status is 2; in any other status the built text is
        // discarded.
        if (orderManager.getStatus() == 2) {
            viewHolder.setInfoText(stringBuilder);
        }
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

    }



    /**
     * Handles only events whose type matches this order's event type. 3, 4 and 5 just refresh;
     * 23 refreshes and shows the close dialog with the company phone from "PARAMS"; other codes are
     * ignored.
     */
    @Override
    public void onOrderEvent(String type, int action, Bundle data) {
        if (type.equals(orderManager.getEventType())) {
            if (action == 3) {
                orderManager.refresh();
            } else if (action == 4) {
                orderManager.refresh();
            } else if (action == 23) {
                orderManager.refresh();
                String companyPhone = data.getString("PARAMS");
                DialogUtils.showCloseDialog(activity, cancelListener, companyPhone);
            } else if (action == 5) {
                orderManager.refresh();
            }
        }
    }
}
