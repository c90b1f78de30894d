/*
 * Hosts LoginFrg in the common container layout. Each time the activity is created, it clears
 * fixed addresses through AddressUtils.
 */
package com.cynemex.passenger.module.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.cynemex.base.BaseActivity;
import com.cynemex.passenger.R;
import com.cynemex.taxicommon.helper.AddressUtils;

public class LoginAty extends BaseActivity {
    private LoginFrg loginFrg;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.aty_common);
        // On recreation, super.onCreate restores the old fragment and onAttachFragment stores it
        // in the field. This check therefore prevents a second LoginFrg from being added.
        if (this.loginFrg == null) {
            this.loginFrg = new LoginFrg();
            addFragment(R.id.frg_container, this.loginFrg, "loginFrg");
        }
        AddressUtils.clearFixedAddresses();
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (this.loginFrg == null && (fragment instanceof LoginFrg)) {
            this.loginFrg = (LoginFrg) fragment;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
