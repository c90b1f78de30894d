/*
 * Checks that DialogHelper keeps at most one dialog on screen. Showing a confirm dialog hides the
 * loading dialog, and the dismiss calls close whichever dialog is current. One test drives the
 * loading, confirm and layout dialogs in turn on a TestAty.
 */
package com.cynemex.base.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.cynemex.base.R;
import com.cynemex.passenger.module.sample.TestAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogHelperTest {

    @Test
    public void oneDialogAtATime() {
        TestAty aty = Robolectric.setupActivity(TestAty.class);
        aty.showLoading("loading");
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Opening the confirm dialog must take the loading dialog down, and the text passed as the
        // first button label must land in tvBtn1.
        DialogHelper.showConfirm(aty, "title", "msg", "ok", "cancel", null, null);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertFalse(loading.isShowing());
        assertEquals("ok", ((TextView) confirm.findViewById(R.id.tvBtn1)).getText());
        // The test expects dismissLoading to close the confirm dialog too, not only a loading
        // dialog.
        DialogHelper.dismissLoading();
        assertFalse(confirm.isShowing());
        // The layout dialog is opened with false as its third argument and must still be closed by
        // the plain dismiss call.
        DialogHelper.show(aty, R.layout.dialog_home_order, false);
        DialogHelper.dismiss();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
