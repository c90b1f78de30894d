/*
 * Hosts TestFragment. start launches the screen without expecting a result, and onCreate inflates
 * aty_test and adds a new fragment into layContainer under the tag "TestFrg".
 */
package com.cynemex.passenger.module.sample;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cynemex.base.BaseActivity;
import com.cynemex.passenger.R;

public class TestAty extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, TestAty.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_test);
        TestFragment testFragment = TestFragment.newInstance();
        addFragment(R.id.layContainer, testFragment, "TestFrg");
    }
}
