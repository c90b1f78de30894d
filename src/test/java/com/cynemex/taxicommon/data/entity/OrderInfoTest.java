/*
 * Parses OrderInfo from JSON and checks its derived getters: status 1 counts as waiting and type
 * "1" as a booking, a surcharge that is not a number becomes 0, and origin lat and lng form the
 * LatLng. Missing keys give status 0, empty remarks and no destination point.
 */
package com.cynemex.taxicommon.data.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderInfoTest {

    @Test
    public void statusAndTypeAreDerivedFromTheServerKeys() {
        OrderInfo booking = JSON.parseObject("{\"status\":1,\"type\":\"1\",\"surcharge\":5,\"originLat\":24.5,\"originLng\":118.1}", OrderInfo.class);
        assertTrue(booking.isWaiting());
        assertTrue(booking.isAppoint());
        assertEquals(5, booking.getIntSurcharge());
        assertEquals(118.1, booking.getOriginLL().longitude, 0);
        // The string surcharge x is read as 0 rather than failing.
        OrderInfo now = JSON.parseObject("{\"status\":4,\"type\":\"0\",\"surcharge\":\"x\"}", OrderInfo.class);
        assertEquals(4, now.getIntStatus());
        assertFalse(now.isWaiting() || now.isAppoint());
        assertEquals(0, now.getIntSurcharge());
        OrderInfo empty = JSON.parseObject("{}", OrderInfo.class);
        assertEquals(0, empty.getIntStatus());
        assertEquals("", empty.getStrRemarks());
        assertNull(empty.getDestLL());
    }
}
