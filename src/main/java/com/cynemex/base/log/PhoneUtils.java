package com.cynemex.base.log;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * dial, call and callPhone all open the dialer with the number filled in; the user places the
 * call, so no CALL_PHONE permission is needed.
 */
public class PhoneUtils {

    /**
     * An 11-digit mainland mobile number starting with 1.
     */
    public static boolean isMobile(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    public static void dial(Activity activity, String phone) {
        call(activity, phone);
    }

    public static void callPhone(Context context, String phone) {
        call(context, phone);
    }

    /**
     * A null or empty number does nothing.
     */
    public static void call(Context context, String phone) {
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
