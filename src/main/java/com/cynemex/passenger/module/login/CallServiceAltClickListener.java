package com.cynemex.passenger.module.login;

import android.view.View;

import com.cynemex.base.log.DialogHelper;
import com.cynemex.base.log.PhoneUtils;
import com.cynemex.taxicommon.AppRole;

class CallServiceAltClickListener implements View.OnClickListener {
    final LoginFrg loginFrg;

    CallServiceAltClickListener(LoginFrg loginFrg) {
        this.loginFrg = loginFrg;
    }

    @Override
    public void onClick(View view) {
        PhoneUtils.call(this.loginFrg.getContext(), AppRole.getServicePhone());
        DialogHelper.dismiss();
    }
}
