package com.cynemex.passenger.module.login;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Typing in the code field clears its error and re-evaluates the login button.
 */
class VerifyTextWatcher implements TextWatcher {
    final LoginFrg loginFrg;

    VerifyTextWatcher(LoginFrg loginFrg) {
        this.loginFrg = loginFrg;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        loginFrg.clearVerifyError();
    }
}
