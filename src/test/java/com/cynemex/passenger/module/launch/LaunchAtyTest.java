/*
 * Robolectric tests of where the launch screen sends the user. With the location and storage
 * permissions already granted and no first-open preference, nothing starts before 1900 ms and the
 * guide has started by 2100 ms. With the "first-open" preference set, the screen first asks for
 * the permissions and still goes home after all of them are denied.
 */
package com.cynemex.passenger.module.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;

import com.cynemex.TestBackend;
import com.cynemex.base.log.PrefsHelper;
import com.cynemex.passenger.module.guide.GuideAty;
import com.cynemex.passenger.module.home.HomeAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LaunchAtyTest {
    /**
     * Granted up front in the first test and reported back, in this order, in the second.
     */
    public static final String[] PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void firstStartShowsTheGuideAfterTwoSeconds() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        ActivityController<LaunchAty> launch = Robolectric.buildActivity(LaunchAty.class).setup();
        TestBackend.idleFor(1900);
        // Null here shows that nothing, not even a permission request, was started before the
        // two-second mark.
        assertNull(shadowOf(launch.get()).getNextStartedActivity());
        TestBackend.idleFor(200);
        assertEquals(GuideAty.class.getName(), shadowOf(launch.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void laterStartsGoHomeEvenWithPermissionsDenied() {
        PrefsHelper.getInstance().putString("first-open", "1");
        ActivityController<LaunchAty> launch = Robolectric.buildActivity(LaunchAty.class).setup();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(launch.get()).getNextStartedActivity().getAction());
        // One denied result per entry of PERMISSIONS, matching its order and length.
        launch.get().onRequestPermissionsResult(0x5050, PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        TestBackend.idleFor(2100);
        assertEquals(HomeAty.class.getName(), shadowOf(launch.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
