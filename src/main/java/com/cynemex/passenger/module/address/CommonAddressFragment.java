/*
 * Builds a header layout with two padded text rows, home above company, whose taps come back to
 * this fragment's onClick. onResume fills each row from the home or workplace address that
 * AddressUtils holds and puts a label in front. onClick opens the AddressAty picker for the tapped
 * row's type. The rows are refilled on every resume, so a choice saved by the picker shows when
 * the fragment returns to the front.
 */
package com.cynemex.passenger.module.address;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynemex.base.BaseLostFragment;
import com.cynemex.base.log.StringUtils;
import com.cynemex.passenger.dialog.TextSpanUtils;
import com.cynemex.taxicommon.data.entity.AddressInfo;
import com.cynemex.taxicommon.data.entity.AddressType;
import com.cynemex.taxicommon.helper.AddressUtils;
import com.cynemex.taxicommon.module.addr.AddressAty;

/**
 * Common addresses: the home and company rows. A tap opens the picker of that type, which saves
 * the choice; the rows are re-read on every resume.
 */
public class CommonAddressFragment extends BaseLostFragment {
    TextView homeText;
    TextView companyText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = headerLayout("常用地址");
        // The order of the addRow calls sets the order on screen.
        homeText = addRow(layout);
        companyText = addRow(layout);
        rootView = layout;
        return rootView;
    }

    private TextView addRow(LinearLayout layout) {
        TextView row = new TextView(getContext());
        // 16 dp is converted to pixels for the screen density, e.g. 32 px at density 2.0.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        row.setPadding(padding, padding, padding, padding);
        row.setOnClickListener(this);
        layout.addView(row);
        return row;
    }

    @Override
    public void onResume() {
        super.onResume();
        showAddress(homeText, "家：", AddressUtils.getHomeAddress());
        showAddress(companyText, "公司：", AddressUtils.getWorkplaceAddress());
    }

    private void showAddress(TextView row, String label, AddressInfo address) {
        if (address == null) {
            TextSpanUtils.setAddrNotSet(row);
        } else {
            TextSpanUtils.setAddrAppend(row, StringUtils.safe(address.getAddress()), StringUtils.safe(address.getDetail()));
        }
        // The TextSpanUtils call sets the row's text first. The label is then put in front with
        // TextUtils.concat, which keeps any spans in that text, giving "家：" followed by the
        // address and its detail.
        row.setText(TextUtils.concat(label, row.getText()));
    }

    @Override
    public void onClick(View v) {
        // A fast repeat tap is dropped, so the picker is not opened twice.
        if (isFastClick()) {
            return;
        }
        if (v == homeText) {
            AddressAty.start(getActivity(), AddressType.Home);
        } else if (v == companyText) {
            AddressAty.start(getActivity(), AddressType.Workplace);
        }
    }
}
