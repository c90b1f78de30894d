/*
 * Checks through the test backend's identify endpoint that a sign made by SignUtils covers both
 * the mobile and the nonce, so changing either one makes the server refuse it.
 */
package com.cynemex.taxicommon.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.cynemex.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignUtilsTest {

    /**
     * Posts mobile, noncestr and sign with no token and returns the reply's errCode; the test
     * treats 0 as accepted.
     */
    private static int identify(String mobile, String nonce, String sign) throws Exception {
        return JSON.parseObject(TestBackend.call("/api/common/newIdentify", null, "mobile", mobile, "noncestr", nonce, "sign", sign)).getIntValue("errCode");
    }

    @Test
    public void theServerAcceptsOnlyTheSignOfMobileAndNonce() throws Exception {
        String sign = SignUtils.sign("13800003401", "42");
        assertTrue(sign.matches("[0-9A-F]{32}"));
        // The sign was made from 13800003401 and 42, so nonce 43 or mobile 13800003402 with that
        // sign gives 1002, and only the original pair gives 0.
        assertEquals(1002, identify("13800003401", "43", sign));
        assertEquals(1002, identify("13800003402", "42", sign));
        assertEquals(0, identify("13800003401", "42", sign));
    }
}
