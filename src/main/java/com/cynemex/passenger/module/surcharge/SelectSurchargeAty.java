/*
 * Shows a wheel picker of fixed surcharge amounts and returns the chosen one. start passes the
 * current amount under "PARAMS" and opens the screen for request code 113 with no transition
 * animation. initWheel turns surchargeValues into labels with a "元" suffix and preselects the
 * matching entry. Confirm returns the value at the wheel's current index under "PARAMS" with
 * RESULT_OK, while the background, cancel and back all close without a result.
 */
package com.cynemex.passenger.module.surcharge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cynemex.base.BaseActivity;
import com.cynemex.passenger.R;
import com.cynemex.taxicommon.wheel.adapters.ArrayWheelAdapter;
import com.cynemex.taxicommon.wheel.hh.OnWheelChangedListener;
import com.cynemex.taxicommon.wheel.hh.WheelView;

public class SelectSurchargeAty extends BaseActivity implements OnWheelChangedListener {

    /**
     * Wheel positions map one-to-one onto this array, so label i and the returned value share
     * index i.
     */
    int[] surchargeValues = new int[] {0, 3, 5, 10, 20, 30, 40, 50, 60, 70, 80, 90, 100};
    WheelView wheelView;

    public static void start(BaseActivity context, int surcharge) {
        Intent intent = new Intent(context, SelectSurchargeAty.class);
        intent.putExtra("PARAMS", surcharge);
        context.startActivityForResult(intent, 113);
        context.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_selectsurcharge);
        bindViews();
        initWheel();
    }

    private void bindViews() {
        // The background, cancel and confirm views all share this activity's onClick.
        findViewById(R.id.layBG).setOnClickListener(this);
        findViewById(R.id.tvCancel).setOnClickListener(this);
        findViewById(R.id.tvConfirm).setOnClickListener(this);
        wheelView = (WheelView) findViewById(R.id.wheelItem);
    }

    private void initWheel() {
        int surcharge = getIntent().getIntExtra("PARAMS", 0);
        String[] labels = new String[surchargeValues.length];
        // An amount not in the list leaves position at 0, which selects 0元; an amount of 10
        // selects index 3.
        int position = 0;
        for (int i = 0; i < surchargeValues.length; i++) {
            labels[i] = surchargeValues[i] + "元";
            if (surcharge == surchargeValues[i]) {
                position = i;
            }
        }
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<>(this,labels);
        wheelView.setViewAdapter(adapter);
        wheelView.setVisibleItems(5);
        wheelView.setCurrentItem(position);
        wheelView.addChangingListener(this);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {

    }

    @Override
    public void onClick(View view) {
        // Rapid repeat taps are dropped before any branch runs.
        if (isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.layBG:
            case R.id.tvCancel:
                finishActivity();
                break;
            case R.id.tvConfirm:
                confirmSelection();
                break;
        }
    }

    private void confirmSelection() {
        Intent intent = new Intent();
        intent.putExtra("PARAMS", getSelectedSurcharge());
        setResult(RESULT_OK, intent);
        finishActivity();
    }

    private int getSelectedSurcharge() {
        int index = wheelView.getCurrentItem();
        // The wheel's current index reads back into surchargeValues; for example, index 4 returns
        // 20.
        return surchargeValues[index];
    }

    @Override
    public void onBackPressed() {
        finishActivity();
    }

    private void finishActivity() {
        // Passing 0, 0 after finish suppresses the exit animation, matching start, which also
        // passes 0, 0.
        finish();
        overridePendingTransition(0, 0);
    }
}
