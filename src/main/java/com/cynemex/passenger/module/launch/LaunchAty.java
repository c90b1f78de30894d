/*
 * Shows the splash screen, picks the next screen and requests location and storage permissions
 * before leaving. onCreate loads the splash image and the version name, then chooses GuideAty or
 * HomeAty from a stored preference and the app flags. It hands that choice to a
 * LaunchPermissionListener, which calls jumpTo whether the permissions are granted or denied.
 * jumpTo posts a LaunchJumpTask that runs two seconds later. The two result overrides pass system
 * callbacks on to the requester.
 */
package com.cynemex.passenger.module.launch;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cynemex.base.AppConfig;
import com.cynemex.base.BaseActivity;
import com.cynemex.base.log.DeviceInfo;
import com.cynemex.base.log.PermissionHelper;
import com.cynemex.base.log.PrefsHelper;
import com.cynemex.passenger.R;
import com.cynemex.passenger.module.guide.GuideAty;
import com.cynemex.passenger.module.home.HomeAty;

public class LaunchAty extends BaseActivity {

    ImageView splashImage;
    TextView versionText;

    private PermissionHelper.Requester permissionRequester;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_launch);
        splashImage = (ImageView) findViewById(R.id.launch_bg);
        versionText = (TextView) findViewById(R.id.launch_version);

        Glide.with(this)
                .load(Integer.valueOf(R.drawable.splash_bg))
                .into(splashImage);
        versionText.setText(DeviceInfo.getVersionName(this));

        String firstOpen = PrefsHelper.getInstance().getString("first-open");
        Class<?> target;
        // An empty "first-open" value leads to GuideAty only when at least one of the guide, intro
        // or tour flags is on. Any other stored value goes straight to HomeAty.
        if ("".equals(firstOpen)) {
            if (AppConfig.isGuideEnabled() || AppConfig.isIntroEnabled() || AppConfig.isTourEnabled()) {
                target = GuideAty.class;
            } else {
                target = HomeAty.class;
            }
        } else {
            target = HomeAty.class;
        }

        // The requester is created here in onCreate, so the field is already set before either
        // result override below can use it.
        permissionRequester = PermissionHelper.create(new LaunchPermissionListener(this, target));
        permissionRequester.request(this,
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    void jumpTo(Class<?> target) {
        // The two-second delay keeps the splash visible. It is posted on the handler that
        // BaseActivity provides.
        getHandler().postDelayed(new LaunchJumpTask(this, target), 2000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        permissionRequester.onActivityResult(this, requestCode, resultCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionRequester.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
