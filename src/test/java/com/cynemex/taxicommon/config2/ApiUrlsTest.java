package com.cynemex.taxicommon.config2;

import static org.junit.Assert.assertEquals;

import com.cynemex.passenger.BuildConfig;

import org.junit.Test;

public class ApiUrlsTest {

    @Test
    public void setServerHostPointsEveryApiAtTheConfiguredHost() {
        ApiUrls.setServerHost(BuildConfig.HOST);
        assertEquals("https://127.0.0.1:8443/api/common/login", ApiUrls.getLoginUrl());
        assertEquals("https://127.0.0.1:8443/api/order/create", ApiUrls.getCreateOrderUrl());
    }
}
