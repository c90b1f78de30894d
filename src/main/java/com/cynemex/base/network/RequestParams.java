package com.cynemex.base.network;

import java.util.LinkedHashMap;

/**
 * Request parameters in insertion order. Values are kept as text; a key put twice keeps the last
 * value. A null value is left out when the request is sent.
 */
public class RequestParams extends LinkedHashMap<String, String> {

    RequestParams() {
    }

    public void put(String key, double value) {
        put(key, String.valueOf(value));
    }

    public static class RequestParamsBuilder {
        private final RequestParams params = new RequestParams();

        public RequestParamsBuilder() {
        }

        public RequestParamsBuilder put(String key, String value) {
            params.put(key, value);
            return this;
        }

        public RequestParamsBuilder put(String key, long value) {
            params.put(key, String.valueOf(value));
            return this;
        }

        public RequestParamsBuilder put(String key, int value) {
            params.put(key, String.valueOf(value));
            return this;
        }

        public RequestParamsBuilder put(String key, double value) {
            params.put(key, String.valueOf(value));
            return this;
        }

        public RequestParamsBuilder put(String key, boolean value) {
            params.put(key, String.valueOf(value));
            return this;
        }

        public RequestParams build() {
            return params;
        }
    }
}
