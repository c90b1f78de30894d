/*
 * Process-wide publish/subscribe hub. A lazily created singleton keeps a list of listeners and
 * passes each dispatched code and payload to every registered listener. Delivery follows
 * registration order and runs on the caller's thread. Adding a listener that is already
 * registered, or removing one that is not, changes nothing.
 */
package com.cynemex.taxicommon.helper;

import java.util.ArrayList;
import java.util.List;

public class EventDispatcher {

    private static EventDispatcher instance;

    private EventDispatcher() {
    }

    public static EventDispatcher getInstance() {
        if (instance == null) {
            synchronized (EventDispatcher.class) {
                if (instance == null) {
                    instance = new EventDispatcher();
                }
            }
        }
        return instance;
    }


    /**
     * Registration order is delivery order. contains uses equals, so equal listeners are
     * registered once.
     */
    List<Listener> listeners = new ArrayList<>();

    public void addListener(Listener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public void dispatch(int code, Object data) {
        // A copy, so a listener that removes itself does not make the next one miss the event.
        List<Listener> listeners = new ArrayList<>(this.listeners);
        for (int i = 0; i < listeners.size(); i++) {
            Listener listener = listeners.get(i);
            listener.onEvent(code, data);
        }
    }


    public interface Listener {
        void onEvent(int code, Object data);
    }
}
