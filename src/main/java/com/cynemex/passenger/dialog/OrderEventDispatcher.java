/*
 * Shared registry of OrderEventListener observers, fetched through the base registry's class-keyed
 * getInstance. dispatchOrderEvent passes type, action and data to each registered observer in list
 * order.
 */
package com.cynemex.passenger.dialog;

import android.os.Bundle;

/**
 * @Description: 弹窗事件监听中心
 */
public class OrderEventDispatcher extends com.cynemex.base.log.event.ObserverRegistry<OrderEventListener> {

    public static OrderEventDispatcher getInstance() {
        return (OrderEventDispatcher) getInstance(OrderEventDispatcher.class);
    }

    public void dispatchOrderEvent(String type, int action, Bundle data) {
        for (int i = 0; i < observers.size(); i++) {
            observers.get(i).onOrderEvent(type, action, data);
        }
    }

}
