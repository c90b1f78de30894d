/*
 * Click handler for the other button of the login error dialog. It only closes the dialog through
 * DialogHelper.
 */
package com.cynemex.passenger.module.login;

import android.view.View;

import com.cynemex.base.log.DialogHelper;

class DialogDismissClickListener implements View.OnClickListener {
    final LoginFrg loginFrg;

    DialogDismissClickListener(LoginFrg loginFrg) {
        this.loginFrg = loginFrg;
    }

    @Override
    public void onClick(View view) {
        DialogHelper.dismiss();
    }
}
