/*
 * Hosts the address fragment for one AddressType and hands the chosen address back to its caller.
 * start opens it with startActivityForResult using a request code derived from the type, so the
 * context passed in must be an Activity. When this page opens a nested address page, the nested
 * result arrives in onActivityResult and is forwarded to the fragment, which then returns it to
 * this page's own caller.
 */
package com.cynemex.taxicommon.module.addr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.cynemex.base.BaseActivity;
import com.cynemex.passenger.R;
import com.cynemex.taxicommon.data.entity.AddressInfo;
import com.cynemex.taxicommon.data.entity.AddressType;
import com.cynemex.taxicommon.helper.AddressUtils;

public class AddressAty extends BaseActivity {

    /**
     * Set when the fragment is first added, or taken from the first attached fragment after the
     * activity is recreated.
     */
    Fragment fragment;

    public static void start(Context context, AddressType type) {
        Intent intent = new Intent(context, AddressAty.class);
        intent.putExtra("PARAMS", type);
        ((Activity) context).startActivityForResult(intent, AddressUtils.toRequestCode(type));
    }

    public static void startWithoutAnimation(Context context, AddressType type) {
        // Overriding the pending transition with zeros right after starting suppresses the open
        // animation.
        start(context, type);
        ((Activity) context).overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_address);

        Intent intent = getIntent();
        AddressType type = (AddressType) intent.getSerializableExtra("PARAMS");

        // After recreation the fragment manager restores the earlier fragment, so adding only on a
        // fresh start avoids a second copy.
        if (savedInstanceState == null) {
            fragment = AddressFragment.newInstance(type);
            addFragment(R.id.frgContainer, fragment, "AddressFrg");
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (this.fragment == null) {
            this.fragment = fragment;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // request codes of the address pages opened through AddressUtils.toRequestCode
        if (requestCode == 107 || requestCode == 108 || requestCode == 109 || requestCode == 110) {
            if (resultCode == RESULT_OK) {
                // Only a fragment implementing AddressSelectListener gets the result, and the type
                // is recovered from the request code.
                if (fragment instanceof AddressSelectListener) {
                    AddressInfo info = (AddressInfo) data.getSerializableExtra("PARAMS");
                    AddressType type = AddressUtils.fromRequestCode(requestCode);
                    ((AddressSelectListener)fragment).onAddressSelected(type, info);
                }
            }
        }
    }
}
