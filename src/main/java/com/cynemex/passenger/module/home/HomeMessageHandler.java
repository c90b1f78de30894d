/*
 * Handler that turns pushed messages into order events. Only messages whose what is 0x29 are
 * handled, and their obj must be a MsgBaseBean. Each known type string picks a payload, puts it in
 * a Bundle under PARAMS, and dispatches it with an order id and an event code through the
 * OrderEventDispatcher singleton. Unknown types dispatch nothing. The no-argument Handler
 * constructor binds it to the Looper of the thread that creates it.
 */
package com.cynemex.passenger.module.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cynemex.passenger.dialog.OrderEventDispatcher;
import com.cynemex.taxicommon.data.bean.MsgBaseBean;
import com.cynemex.taxicommon.data.entity.MsgArriveInfo;
import com.cynemex.taxicommon.data.entity.MsgClosedInfo;
import com.cynemex.taxicommon.data.entity.OrderInfo;

class HomeMessageHandler extends Handler {
    private final HomeAty homeAty;

    HomeMessageHandler(HomeAty aty) {
        this.homeAty = aty;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 0x29) {
            // Created before the switch. Type "11" dispatches it empty.
            final Bundle bundle = new Bundle();
            MsgBaseBean msgBaseBean = (MsgBaseBean) msg.obj;
            // A switch on a null String throws NullPointerException, so getType must not return
            // null.
            switch (msgBaseBean.getType()) {
                case "3":
                    OrderInfo orderInfo = msgBaseBean.orderInfo;
                    bundle.putSerializable("PARAMS", orderInfo);
                    OrderEventDispatcher.getInstance().dispatchOrderEvent(orderInfo.getId(), 2, bundle);
                    break;
                case "4":// 订单详情,司机已到达
                    MsgArriveInfo arriveInfo = msgBaseBean.arriveInfo;
                    bundle.putSerializable("PARAMS", arriveInfo);
                    OrderEventDispatcher.getInstance().dispatchOrderEvent(arriveInfo.getOrderId(), 3, bundle);
                    break;
                case "11":
                    OrderEventDispatcher.getInstance().dispatchOrderEvent(msgBaseBean.orderId, 4, bundle);
                    break;
                case "12":// 行程详情,执行完毕,取消
                    MsgClosedInfo closedInfo = msgBaseBean.closedInfo;
                    // This case stores a String rather than a Serializable, so its receiver must
                    // read PARAMS with getString.
                    bundle.putString("PARAMS", closedInfo.getCompanyPhone());
                    OrderEventDispatcher.getInstance().dispatchOrderEvent(closedInfo.getOrderId(), 23, bundle);
                    break;
                case "100":// 订单详情,司机推送的费用
                    bundle.putSerializable("PARAMS", msgBaseBean.mOrderPrice);
                    OrderEventDispatcher.getInstance().dispatchOrderEvent(msgBaseBean.orderId, 5, bundle);
                    break;
            }
        }
    }

}
