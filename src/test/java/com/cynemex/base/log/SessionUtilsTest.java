/*
 * Checks that SessionUtils derives the login state from the one token that PrefsHelper stores,
 * whether it was written by saveToken or by setUserToken. It also checks that checkLogin sends a
 * logged-out user to LoginAty. A second test checks that put and getString use the same store,
 * with a key that was never written reading as "".
 */
package com.cynemex.base.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.cynemex.passenger.module.login.LoginAty;
import com.cynemex.passenger.module.sample.TestAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SessionUtilsTest {

    @Test
    public void tokenIsOneKeyAndMakesTheLoginState() {
        PrefsHelper prefs = PrefsHelper.getInstance();
        TestAty aty = Robolectric.setupActivity(TestAty.class);
        // A cleared token reads back as "", so checkLogin returns false and starts LoginAty.
        prefs.setUserToken(null);
        assertEquals("", prefs.getToken());
        assertFalse(SessionUtils.checkLogin(aty));
        assertEquals(LoginAty.class.getName(), shadowOf(aty).getNextStartedActivity().getComponent().getClassName());
        prefs.saveToken("t1");
        assertTrue(SessionUtils.isLoggedIn());
        // setUserToken overwrites what saveToken wrote, so both methods write one key. With a
        // token present, checkLogin starts no activity.
        prefs.setUserToken("t2");
        assertEquals("t2", prefs.getToken());
        assertTrue(SessionUtils.checkLogin(aty));
        assertNull(shadowOf(aty).getNextStartedActivity());
        prefs.setUserToken(null);
        assertTrue(SessionUtils.isLoggedOut());
    }

    @Test
    public void putAndGetStringShareOneStore() {
        // A key that was never written reads as "", not null.
        assertEquals("", PrefsHelper.getInstance().getString("first-open"));
        PrefsHelper.getInstance().put("first-open", "false");
        assertEquals("false", PrefsHelper.getInstance().getString("first-open"));
    }
}
