/*
 * Builds the about screen in code: a centred app name and a version line under a header with back.
 * The layout is stored in rootView as well as returned.
 */
package com.cynemex.taxicommon.module.about;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynemex.base.BaseLostFragment;
import com.cynemex.base.log.DeviceInfo;

/**
 * 关于我们: the app name and its version under a header with back.
 */
public class AboutUsFragment extends BaseLostFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = headerLayout("关于我们");
        layout.setGravity(Gravity.CENTER_HORIZONTAL);

        TextView nameText = new TextView(getContext());
        // The name is the application label from the package manager, so it follows the app's
        // label rather than a fixed string.
        nameText.setText(getContext().getApplicationInfo().loadLabel(getContext().getPackageManager()));
        nameText.setTextSize(18);
        // The padding values are raw pixels, not dp: 80 above the name and 20 below it, before the
        // version line.
        nameText.setPadding(0, 80, 0, 20);
        layout.addView(nameText);

        TextView versionText = new TextView(getContext());
        versionText.setText("版本 " + DeviceInfo.getVersionName(getContext()));
        layout.addView(versionText);

        rootView = layout;
        return rootView;
    }
}
