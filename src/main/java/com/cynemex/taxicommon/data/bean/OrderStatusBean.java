package com.cynemex.taxicommon.data.bean;

import com.cynemex.base.network.ApiResponse;
import com.cynemex.taxicommon.data.entity.OrderInfo;

/**
 * Reply of /api/order/getOrderStatus: the latest unfinished order and its prompt status.
 */
public class OrderStatusBean extends ApiResponse {

    private HomeOrderStatus data;

    public OrderStatusBean() {
    }

    public HomeOrderStatus getData() {
        return data;
    }

    public void setData(HomeOrderStatus data) {
        this.data = data;
    }

    /**
     * status "2" in progress, "3" to pay, "4" booking reminder; order may be null.
     */
    public static class HomeOrderStatus {

        private OrderInfo order;
        private String status;

        public HomeOrderStatus() {
        }

        public OrderInfo getOrder() {
            return order;
        }

        public void setOrder(OrderInfo order) {
            this.order = order;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
