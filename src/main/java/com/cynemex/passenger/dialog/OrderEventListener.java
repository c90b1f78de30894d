/*
 * Callback contract for observers registered with OrderEventDispatcher to receive order events.
 */
package com.cynemex.passenger.dialog;

import android.os.Bundle;

/**
 * @Description: 事件监听
 */
public interface OrderEventListener extends com.cynemex.base.log.event.BaseObserver {

    void onOrderEvent(String type, int action, Bundle data);
}
