/*
 * Checks that application start copies the host, contact phone and debug flag from BuildConfig
 * into AppConfig. It also checks that ApiUrls builds the login URL over HTTPS, on DEBUG_HOST in
 * debug builds and on HOST otherwise.
 */
package com.cynemex.passenger;

import static org.junit.Assert.assertEquals;

import com.cynemex.base.AppConfig;
import com.cynemex.taxicommon.config2.ApiUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AndroidApplicationTest {

    @Test
    public void startReadsBuildConfigAndSetsTheHost() {
        assertEquals(BuildConfig.HOST, AppConfig.host);
        assertEquals(BuildConfig.CONTACT_US_PHONE, AppConfig.contactUsPhone);
        assertEquals(BuildConfig.DEBUG, AppConfig.debug);
        String host = BuildConfig.DEBUG ? BuildConfig.DEBUG_HOST : BuildConfig.HOST;
        assertEquals("https://" + host + "/api/common/login", ApiUrls.getLoginUrl());
    }
}
