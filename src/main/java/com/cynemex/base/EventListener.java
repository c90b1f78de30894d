package com.cynemex.base;

/**
 * Action/payload callback: a named action plus its value (e.g. "callTaxi" with a Boolean).
 */
public interface EventListener {
    void onEvent(String action, Object params);
}
