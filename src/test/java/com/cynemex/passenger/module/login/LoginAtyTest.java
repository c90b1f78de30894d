/*
 * Robolectric tests of the SMS-code login screen, driven through LoginFrg's widgets against the
 * test backend. Each test calls open, which logs out, starts LoginAty and types a phone number;
 * sendCode and waitForDialog block until the UI reacts. The tests cover the resend countdown, the
 * local phone and code checks, a full login that keeps the token and fetches the home address,
 * server errors shown as dialogs, and the agreement link, keyboard and back button.
 */
package com.cynemex.passenger.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.fastjson.JSON;
import com.cynemex.TestBackend;
import com.cynemex.base.log.PrefsHelper;
import com.cynemex.passenger.BuildConfig;
import com.cynemex.passenger.R;
import com.cynemex.passenger.module.profile.ProfileFrg;
import com.cynemex.taxicommon.helper.AddressUtils;
import com.cynemex.taxicommon.module.common.WebAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginAtyTest {
    private LoginAty aty;
    private LoginFrg frg;

    private void open(String mobile) {
        TestBackend.loggedOut();
        aty = Robolectric.setupActivity(LoginAty.class);
        // The fragment is found by the "loginFrg" tag, so a change of tag in LoginAty breaks every
        // test here.
        frg = (LoginFrg) aty.getSupportFragmentManager().findFragmentByTag("loginFrg");
        frg.phoneEdit.setText(mobile);
    }

    private static void tap(View v) {
        TestBackend.idleFor(500);
        v.performClick();
    }

    private void sendCode() {
        tap(frg.sendCodeButton);
        // The button turning disabled is taken as the sign that the code request went through and
        // the countdown began.
        TestBackend.waitFor(() -> !frg.sendCodeButton.isEnabled());
    }

    private static Dialog waitForDialog() {
        // Only a dialog that contains tvBtn0 is returned, so a dialog without that button shown
        // first is skipped.
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvBtn0) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void codeButtonCountsDownSixtySecondsAfterAValidPhone() {
        open("1386100");
        tap(frg.sendCodeButton);
        assertEquals("手机号码不正确", ShadowToast.getTextOfLatestToast());
        frg.phoneEdit.setText("13861000001");
        sendCode();
        assertEquals("60", frg.sendCodeButton.getText().toString());
        TestBackend.idleFor(1000);
        assertEquals("59", frg.sendCodeButton.getText().toString());
        // The loop runs 59 times, so together with the wait before it the clock moves 60 s in all,
        // enough to end the countdown.
        for (int i = 1; i < 60; i++) {
            TestBackend.idleFor(1000);
        }
        assertEquals(aty.getString(R.string.str_login_resend), frg.sendCodeButton.getText().toString());
        assertTrue(frg.sendCodeButton.isEnabled());
    }

    @Test
    public void loginKeepsTheSessionOpensProfileAndFetchesCommonAddresses() throws Exception {
        String mobile = "13861000002";
        // A home address (type 0) is saved on the server under an earlier session, so the later
        // login can be checked to fetch it.
        TestBackend.call("/api/common/newAddress", TestBackend.login(mobile), "type", "0", "title", "家", "lat", "24.48", "lng", "118.09");
        TestBackend.dev("clock?advanceMs=61000");
        open(mobile);
        sendCode();
        // The real code is read back from the backend's dev endpoint, from its "data" field.
        frg.verifyEdit.setText(TestBackend.dev("code?mobile=" + mobile).getString("data"));
        assertFalse(frg.loginButton.isEnabled());
        tap(frg.agreeCheckBox);
        assertTrue(frg.loginButton.isEnabled());
        tap(frg.loginButton);
        // Both conditions are needed: the screen finishing alone does not show that the common
        // addresses were fetched.
        TestBackend.waitFor(() -> aty.isFinishing() && AddressUtils.getHomeAddress() != null);
        assertEquals("家", AddressUtils.getHomeAddress().getAddress());
        // The token stored by the login must still be accepted by the server and belong to this
        // mobile.
        String info = TestBackend.call("/api/userinfo/getInfo", PrefsHelper.getInstance().getToken(), "isDriver", "0");
        assertEquals(mobile, JSON.parseObject(info).getJSONObject("data").getString("mobile"));
        assertEquals(ProfileFrg.class.getName(), shadowOf(aty).getNextStartedActivity().getStringExtra("FRAGMENT_CLASS"));
    }

    @Test
    public void badPhoneAndShortCodeAreRefused() {
        open("1386100");
        frg.verifyEdit.setText("12");
        tap(frg.agreeCheckBox);
        // The phone is checked before the code, so this click reports the phone; only the second
        // click, with a valid phone, reports the two-digit code.
        tap(frg.loginButton);
        assertEquals("手机号不正确", ShadowToast.getTextOfLatestToast());
        frg.phoneEdit.setText("13861000003");
        tap(frg.loginButton);
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void disabledUserGets2001WhoseLeftButtonDialsService() {
        // The account is disabled on the backend before the screen opens, so the code request gets
        // an error dialog.
        TestBackend.dev("user/13861000004/disable");
        open("13861000004");
        tap(frg.sendCodeButton);
        waitForDialog().findViewById(R.id.tvBtn0).performClick();
        Intent dial = shadowOf(aty).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + BuildConfig.CONTACT_US_PHONE, dial.getDataString());
    }

    @Test
    public void fifthWrongCodeGets2004() throws Exception {
        String mobile = "13861000005";
        open(mobile);
        sendCode();
        // Four wrong codes go straight to the API, so the fifth, sent through the UI, is the one
        // the server answers with the error dialog.
        for (int i = 0; i < 4; i++) {
            TestBackend.call("/api/common/login", null, "mobile", mobile, "identifyCode", "0000");
        }
        frg.verifyEdit.setText("0000");
        tap(frg.agreeCheckBox);
        tap(frg.loginButton);
        Dialog dialog = waitForDialog();
        dialog.findViewById(R.id.tvBtn1).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(aty.isFinishing());
    }

    @Test
    public void agreementPageOutsideTapAndHeaderBack() {
        open("");
        tap(frg.agreementText);
        Intent web = shadowOf(aty).getNextStartedActivity();
        assertEquals(WebAty.class.getName(), web.getComponent().getClassName());
        assertEquals("https://" + TestBackend.HOST + "/passenger.htm", web.getStringExtra("PARAMS"));
        InputMethodManager imm = aty.getSystemService(InputMethodManager.class);
        imm.showSoftInput(frg.phoneEdit, 0);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        tap(aty.findViewById(R.id.lay_login_root));
        assertFalse(shadowOf(imm).isSoftInputVisible());
        // The header's first child acts as the back button.
        tap(frg.headerView.getChildAt(0));
        assertTrue(aty.isFinishing());
    }
}
