/*
 * Exercises AddressUtils over its LitePal table. History keeps the ten newest addresses, newest
 * first and each only once. Home and workplace hold one address each, outside history. Request
 * codes map to address types both ways.
 */
package com.cynemex.taxicommon.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cynemex.taxicommon.data.entity.AddressInfo;
import com.cynemex.taxicommon.data.entity.AddressType;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddressUtilsTest {

    private static AddressInfo address(String name) {
        AddressInfo info = new AddressInfo();
        info.setAddress(name);
        info.setCity("厦门");
        info.setLat(24.48);
        info.setLng(118.09);
        return info;
    }

    @Test
    public void historyKeepsTheTenNewestOncePerAddress() throws InterruptedException {
        for (int i = 0; i < 12; i++) {
            AddressUtils.saveHistoryAddress(address("a" + i));
            Thread.sleep(2); // the stamps are wall-clock milliseconds
        }
        // Saving a5 again moves it to the front rather than adding a row, so of a0–a11 the list is
        // a5, a11, a10 … a6, a4, a3, a2, and a0 and a1 drop out.
        AddressUtils.saveHistoryAddress(address("a5"));
        AddressUtils.saveHomeAddress(address("home"));
        List<AddressInfo> history = AddressUtils.getHistoryAddresses();
        assertEquals(10, history.size());
        assertEquals("a5", history.get(0).getAddress());
        assertEquals("a11", history.get(1).getAddress());
        assertEquals("a2", history.get(9).getAddress());
        // Ten rows of type 0 remain in the table, so old entries are deleted, not only hidden, and
        // the home address is not among them.
        assertEquals(10, DataSupport.where("type=?", "0").find(AddressInfo.class).size());
        Thread.sleep(2); // the stamps are wall-clock milliseconds
        // history.get(5) is a7; updating it moves it to the front with its latitude kept and the
        // size unchanged.
        AddressUtils.updateHistoryAddress(history.get(5));
        history = AddressUtils.getHistoryAddresses();
        assertEquals("a7 24.48", history.get(0).getAddress() + " " + history.get(0).getLat());
        assertEquals(10, history.size());
    }

    @Test
    public void homeAndCompanyHoldOneAddressEach() {
        AddressUtils.saveHomeAddress(address("home1"));
        // The second home replaces the first; home is type 2 and workplace type 3.
        AddressUtils.saveHomeAddress(address("home2"));
        AddressUtils.saveWorkplaceAddress(address("work"));
        assertEquals("home2 2", AddressUtils.getHomeAddress().getAddress() + " " + AddressUtils.getHomeAddress().getType());
        assertEquals("work 3", AddressUtils.getWorkplaceAddress().getAddress() + " " + AddressUtils.getWorkplaceAddress().getType());
        assertEquals(0, AddressUtils.getHistoryAddresses().size());
        AddressUtils.clearFixedAddresses();
        assertNull(AddressUtils.getHomeAddress());
        assertNull(AddressUtils.getWorkplaceAddress());
    }

    @Test
    public void requestCodesMapBothWays() {
        for (AddressType type : AddressType.values()) {
            // Every type survives a round trip through its request code.
            assertEquals(type, AddressUtils.fromRequestCode(AddressUtils.toRequestCode(type)));
        }
        assertEquals(110, AddressUtils.toRequestCode(AddressType.Workplace));
        assertEquals(AddressType.StartAddr, AddressUtils.fromRequestCode(1));
    }
}
