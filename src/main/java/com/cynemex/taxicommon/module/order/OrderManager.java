package com.cynemex.taxicommon.module.order;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.cynemex.base.network.ApiResponse;
import com.cynemex.base.network.LoadingOptions;
import com.cynemex.base.network.RequestCallback;
import com.cynemex.base.network.RequestHelper;
import com.cynemex.base.network.RequestMethod;
import com.cynemex.base.network.RequestParams.RequestParamsBuilder;
import com.cynemex.taxicommon.config2.ApiUrls;
import com.cynemex.taxicommon.data.bean.OrderBean;
import com.cynemex.taxicommon.data.entity.OrderInfo;

import java.util.HashMap;

/**
 * Holds the order shown by OrderDetailAty, fetches it again on refresh() and sends the order
 * actions to the server. A new order goes to the host, which swaps the fragment when the status
 * needs another one.
 */
public class OrderManager implements RequestCallback {
    final OrderDetailAty host;
    final RequestQueue queue;
    OrderInfo order;
    String orderId;
    /**
     * The value of each action in flight, handed to onLocalEvent when its answer arrives.
     */
    final HashMap<String, Object> values = new HashMap<>();

    OrderManager(OrderDetailAty host) {
        this.host = host;
        queue = Volley.newRequestQueue(host);
    }

    public OrderInfo getOrder() {
        return order;
    }

    public int getStatus() {
        return order != null ? order.getIntStatus() : 0;
    }

    /**
     * Order events are dispatched with the order id as their type.
     */
    public String getEventType() {
        return orderId;
    }

    public void setOrder(OrderInfo order) {
        this.order = order;
        orderId = order.getId();
        host.showOrder(order);
    }

    // 获取订单详情
    public void refresh() {
        send("REFRESH", ApiUrls.getOrderDetailUrl(), OrderBean.class,
                new RequestParamsBuilder().put("orderId", orderId), false);
    }

    /**
     * PUSH (Boolean), CANCEL_WAITING, RECALL, SET_SURCHARGE (String), SET_WORDS (String),
     * CANCEL_ORDER (String reason) and SAVE_PRICE (Float).
     */
    public void sendAction(String action, Object value) {
        values.put(action, value);
        RequestParamsBuilder params = new RequestParamsBuilder().put("orderId", orderId);
        switch (action) {
            case "PUSH":
                send(action, ApiUrls.getRefreshOrderUrl(), ApiResponse.class,
                        params.put("needPush", (Boolean) value), false);
                break;
            case "RECALL":
                send(action, ApiUrls.getRefreshOrderUrl(), OrderBean.class, params.put("recall", 1), true);
                break;
            case "CANCEL_WAITING":
                send(action, ApiUrls.getCancelOrderUrl(), ApiResponse.class, params, true);
                break;
            case "CANCEL_ORDER":
                send(action, ApiUrls.getCancelOrderUrl(), ApiResponse.class, params.put("reason", (String) value), true);
                break;
            case "SET_SURCHARGE":
                send(action, ApiUrls.getSurchargeUrl(), ApiResponse.class, params.put("surcharge", (String) value), true);
                break;
            case "SET_WORDS":
                // 设置捎话
                send(action, ApiUrls.getOrderBaseUrl() + "/remarks", ApiResponse.class,
                        params.put("remarks", (String) value), true);
                break;
            case "SAVE_PRICE":
                send(action, ApiUrls.getEndOrderUrl(), ApiResponse.class, params.put("price", String.valueOf(value)), true);
                break;
        }
    }

    private void send(String tag, String url, Class<? extends ApiResponse> cls, RequestParamsBuilder params, boolean showError) {
        RequestHelper.request(queue, tag, url, RequestMethod.POST, cls, params.build(), this,
                new LoadingOptions(false, showError));
    }

    @Override
    public void onSuccess(ApiResponse response, LoadingOptions options) {
        String tag = response.getRequestTag();
        switch (tag) {
            case "REFRESH":
                setOrder(((OrderBean) response).getData());
                break;
            case "RECALL":
                // The recalled order carries a fresh countdown; the screen shows it itself.
                order = ((OrderBean) response).getData();
                host.onLocalEvent(tag, order);
                break;
            case "SET_SURCHARGE":
            case "SET_WORDS":
                host.onLocalEvent(tag, values.get(tag));
                break;
            case "CANCEL_WAITING":
            case "CANCEL_ORDER":
                host.finish();
                break;
            case "PUSH":
            case "SAVE_PRICE":
                refresh();
                break;
        }
    }

    @Override
    public void onFailure(ApiResponse response, LoadingOptions options) {
    }

    @Override
    public void onError(String message, LoadingOptions options) {
    }

    /**
     * Drops every request in flight; called when the host is destroyed.
     */
    void release() {
        queue.cancelAll(request -> true);
        queue.stop();
    }
}
