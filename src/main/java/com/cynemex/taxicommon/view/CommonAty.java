package com.cynemex.taxicommon.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.cynemex.base.BaseActivity;

import java.util.List;

/**
 * Hosts one fragment, given by class name and arguments. The arguments are also copied into the
 * intent extras, where some fragments read them. Results of requests started by this activity
 * (WheelAty and the like) are handed to the fragment.
 */
public class CommonAty extends BaseActivity {

    private static final String EXTRA_FRAGMENT = "FRAGMENT_CLASS";
    private static final String EXTRA_ARGS = "FRAGMENT_ARGS";
    private static final String TAG_FRAGMENT = "CommonFrg";

    /**
     * Implemented by a hosted fragment that opens WheelAty.
     */
    public interface OnWheelSelectListener {
        void onWheelSelected(List<Integer> indexes);
    }

    public static void start(Context context, Class<? extends Fragment> fragmentClass) {
        start(context, fragmentClass, null);
    }

    public static void start(Context context, Class<? extends Fragment> fragmentClass, Bundle args) {
        context.startActivity(newIntent(context, fragmentClass, args));
    }

    /**
     * context must be an Activity; it gets the result the fragment sets on this activity.
     */
    public static void startForResult(Context context, Class<? extends Fragment> fragmentClass, Bundle args, int requestCode) {
        ((Activity) context).startActivityForResult(newIntent(context, fragmentClass, args), requestCode);
    }

    private static Intent newIntent(Context context, Class<? extends Fragment> fragmentClass, Bundle args) {
        Intent intent = new Intent(context, CommonAty.class);
        intent.putExtra(EXTRA_FRAGMENT, fragmentClass.getName());
        if (args != null) {
            intent.putExtra(EXTRA_ARGS, args);
            intent.putExtras(args);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            Fragment fragment = Fragment.instantiate(this, getIntent().getStringExtra(EXTRA_FRAGMENT), getIntent().getBundleExtra(EXTRA_ARGS));
            addFragment(android.R.id.content, fragment, TAG_FRAGMENT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A request started by a fragment carries its index in the high bits and was delivered
        // by super already.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT);
        if ((requestCode >> 16) != 0 || fragment == null) {
            return;
        }
        if (requestCode == WheelAty.REQUEST_CODE) {
            if (resultCode == RESULT_OK && data != null && fragment instanceof OnWheelSelectListener) {
                ((OnWheelSelectListener) fragment).onWheelSelected(data.getIntegerArrayListExtra(WheelAty.EXTRA_INDEXES));
            }
        } else {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
