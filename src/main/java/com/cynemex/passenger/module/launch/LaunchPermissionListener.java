/*
 * Receives the outcome of the launch permission request. Granted or denied, it calls jumpTo with
 * the same target, so a refusal never stops the app from moving past the splash.
 */
package com.cynemex.passenger.module.launch;

import com.cynemex.base.log.PermissionHelper;

class LaunchPermissionListener implements PermissionHelper.Callback {
    final LaunchAty launchAty;
    final Class target;

    LaunchPermissionListener(LaunchAty launchAty, Class cls) {
        this.launchAty = launchAty;
        this.target = cls;
    }

    @Override
    public void onGranted() {
        this.launchAty.jumpTo(this.target);
    }

    @Override
    public void onDenied(String... permissions) {
        this.launchAty.jumpTo(this.target);
    }
}
