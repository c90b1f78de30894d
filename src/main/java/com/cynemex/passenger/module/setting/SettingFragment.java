/*
 * Shows the settings screen: a notice switch backed by NoticeSettings, plus rows for common
 * addresses, a manual update check and the about page. onCreateView inflates lay_setting into
 * rootView, wires the rows and the header to this fragment, and returns what super.onCreateView
 * gives. Toggling the switch writes NoticeSettings and swaps which of the yes and no labels is
 * visible.
 */
package com.cynemex.passenger.module.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.cynemex.base.BaseLostFragment;
import com.cynemex.base.network.RequestParams;
import com.cynemex.base.log.DeviceInfo;
import com.cynemex.base.log.SessionUtils;
import com.cynemex.base.utils.update.UpdateHelper;
import com.cynemex.passenger.R;
import com.cynemex.passenger.dialog.NoticeSettings;
import com.cynemex.passenger.module.address.CommonAddressFragment;
import com.cynemex.taxicommon.AppRole;
import com.cynemex.taxicommon.config2.ApiUrls;
import com.cynemex.taxicommon.module.about.AboutUsFragment;
import com.cynemex.taxicommon.view.CommonAty;
import com.cynemex.taxicommon.view.HeaderView;

public class SettingFragment extends BaseLostFragment implements CompoundButton.OnCheckedChangeListener {

    HeaderView headerView;
    Switch switchItem;
    TextView yesText;
    TextView noText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assigned to the inherited rootView field before super.onCreateView runs at the end.
        rootView = inflater.inflate(R.layout.lay_setting, container, false);

        headerView = (HeaderView) rootView.findViewById(R.id.headerView);
        switchItem = (Switch) rootView.findViewById(R.id.swItem);
        yesText = (TextView) rootView.findViewById(R.id.tvYes);
        noText = (TextView) rootView.findViewById(R.id.tvNo);

        rootView.findViewById(R.id.setting_common_address).setOnClickListener(this);
        rootView.findViewById(R.id.setting_version_update).setOnClickListener(this);
        rootView.findViewById(R.id.setting_about_us).setOnClickListener(this);

        headerView.setTitle(R.string.str_setting);
        headerView.setListener(this);

        boolean enabled = NoticeSettings.getInstance().isEnabled();
        // The labels are set and the switch checked before the listener is attached, so the
        // initial setChecked does not reach onCheckedChanged and write the value back.
        updateSwitchState(enabled);
        switchItem.setChecked(enabled);
        switchItem.setOnCheckedChangeListener(this);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; ids other than the three rows do nothing here.
        int id = v.getId();
        if (id == R.id.setting_common_address) {
            // Opens common addresses only when SessionUtils.checkLogin passes for the host
            // activity.
            if (SessionUtils.checkLogin(getActivity())) {
                CommonAty.start(getContext(), CommonAddressFragment.class);
            }
        } else if (id == R.id.setting_version_update) {
            // Enables updates and the latest-version tip, then checks with the same platform, role
            // and version parameters HomeAty sends on resume.
            UpdateHelper.getInstance().setEnabled(true);
            UpdateHelper.getInstance().setShowLatestTip(true);
            UpdateHelper.getInstance().checkUpdate(getContext(), ApiUrls.getVersionUrl(),
                    new RequestParams.RequestParamsBuilder()
                            .put("platform", "android")
                            .put("isDriver", AppRole.isDriver())
                            .put("versionNo", DeviceInfo.getVersionName(getContext()))
                            .build());
        } else if (id == R.id.setting_about_us) {
            CommonAty.start(getContext(), AboutUsFragment.class);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Saves the new value first, then updates the labels.
        NoticeSettings.getInstance().setEnabled(isChecked);
        updateSwitchState(isChecked);
    }

    /**
     * Exactly one label is visible; INVISIBLE keeps the hidden one's space, so the layout does not
     * shift.
     */
    private void updateSwitchState(boolean isChecked) {
        if (isChecked) {
            yesText.setVisibility(View.VISIBLE);
            noText.setVisibility(View.INVISIBLE);
        } else {
            yesText.setVisibility(View.INVISIBLE);
            noText.setVisibility(View.VISIBLE);
        }
    }
}
