package com.cynemex.base.log.event;

/**
 * Marker for the observers kept by an ObserverRegistry.
 */
public interface BaseObserver {
}
