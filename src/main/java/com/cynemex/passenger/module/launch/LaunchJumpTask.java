/*
 * Runs once after the splash delay. It opens the chosen screen with no transition animation and
 * finishes LaunchAty, so Back does not return to the splash.
 */
package com.cynemex.passenger.module.launch;

import android.content.Intent;

class LaunchJumpTask implements Runnable {
    final LaunchAty launchAty;
    final Class target;

    LaunchJumpTask(LaunchAty launchAty, Class cls) {
        this.launchAty = launchAty;
        this.target = cls;
    }

    @Override
    public void run() {
        Intent intent = new Intent(this.launchAty, this.target);
        this.launchAty.startActivity(intent);
        this.launchAty.overridePendingTransition(0, 0);
        this.launchAty.finish();
    }
}
