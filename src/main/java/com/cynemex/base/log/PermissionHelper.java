/*
 * Asks for Android runtime permissions and reports the outcome to one Callback, as onGranted or as
 * onDenied with the permissions still missing. A Requester remembers the list from its last
 * request call. onActivityResult rechecks that list against the current grants, while
 * onRequestPermissionsResult reads the arrays Android passes back. Both result paths end in
 * dispatch, where an empty denied list means granted.
 */
package com.cynemex.base.log;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions. The host activity forwards onRequestPermissionsResult and onActivityResult
 * to its Requester.
 */
public class PermissionHelper {
    /**
     * Both result methods ignore any other request code, so the host can forward every result
     * without filtering it first.
     */
    static final int REQUEST_CODE = 0x5050;

    public interface Callback {
        void onGranted();

        void onDenied(String... permissions);
    }

    public static Requester create(Callback callback) {
        return new Requester(callback);
    }

    public static class Requester {
        final Callback callback;
        /**
         * Empty until request is called, so an onActivityResult with this code before any request
         * finds nothing denied and reports onGranted.
         */
        String[] permissions = new String[0];

        Requester(Callback callback) {
            this.callback = callback;
        }

        /**
         * onGranted at once when every permission is held; otherwise asks for the missing ones.
         */
        public void request(Activity activity, String... permissions) {
            // Stored before the check so that later result callbacks recheck this same list; a new
            // request replaces it.
            this.permissions = permissions;
            String[] missing = findDenied(activity);
            if (missing.length == 0) {
                callback.onGranted();
            } else {
                // Only the missing permissions go to the system dialog: with camera already held
                // and storage not, the dialog asks for storage alone.
                ActivityCompat.requestPermissions(activity, missing, REQUEST_CODE);
            }
        }

        /**
         * Back from a settings screen: checks the permissions again.
         */
        public void onActivityResult(Activity activity, int requestCode, int resultCode) {
            if (requestCode == REQUEST_CODE) {
                dispatch(findDenied(activity));
            }
        }

        /**
         * An empty result (the request was interrupted) counts every asked permission as denied.
         */
        public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            List<String> denied = new ArrayList<>();
            if (grantResults == null || grantResults.length == 0) {
                for (String permission : permissions) {
                    denied.add(permission);
                }
            } else {
                // Walks both arrays in step and stops at the shorter one, so a length mismatch
                // never reads past either end; each entry not granted is reported by name.
                for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        denied.add(permissions[i]);
                    }
                }
            }
            dispatch(denied.toArray(new String[denied.size()]));
        }

        /**
         * Checks every remembered permission against the activity's current grants and keeps them
         * in request order.
         */
        private String[] findDenied(Activity activity) {
            List<String> denied = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permission);
                }
            }
            return denied.toArray(new String[denied.size()]);
        }

        private void dispatch(String[] denied) {
            if (denied.length == 0) {
                callback.onGranted();
            } else {
                callback.onDenied(denied);
            }
        }
    }
}
