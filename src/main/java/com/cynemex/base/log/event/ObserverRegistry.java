package com.cynemex.base.log.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps a list of observers. Subclasses are singletons per class, created through getInstance.
 */
public class ObserverRegistry<T> {
    private static final Map<Class<?>, Object> instances = new HashMap<>();

    protected List<T> observers = new ArrayList<>();

    /**
     * Returns the one instance of cls, created with its no-arg constructor on the first call.
     */
    public static Object getInstance(Class<?> cls) {
        synchronized (instances) {
            Object instance = instances.get(cls);
            if (instance == null) {
                try {
                    instance = cls.newInstance();
                } catch (Exception e) {
                    throw new IllegalStateException("cannot create " + cls.getName(), e);
                }
                instances.put(cls, instance);
            }
            return instance;
        }
    }

    /**
     * Adding the same observer twice keeps one entry.
     */
    public void register(T observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void unregister(T observer) {
        observers.remove(observer);
    }
}
