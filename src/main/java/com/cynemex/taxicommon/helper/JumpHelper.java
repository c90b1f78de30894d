package com.cynemex.taxicommon.helper;

import android.content.Context;

import com.cynemex.base.log.PrefsHelper;
import com.cynemex.passenger.R;
import com.cynemex.taxicommon.config2.ApiUrls;
import com.cynemex.taxicommon.module.common.WebAty;
import com.cynemex.taxicommon.module.order.OrderDetailAty;

/**
 * Screens opened after paying and for a complaint.
 */
public class JumpHelper {

    /**
     * Opens the order again; a paid order shows its finished screen. amount is not shown.
     */
    public static void toPayFinished(Context context, String orderId, float amount) {
        OrderDetailAty.start(context, orderId);
    }

    /**
     * The complaint page of the order, served by the server and opened with the user's token, as
     * the lottery page is.
     */
    public static void toComplain(Context context, String orderId) {
        String url = ApiUrls.serverUrl + "/complaint.htm?orderId=" + orderId
                + "&token=" + PrefsHelper.getInstance().getToken();
        WebAty.start(context, url, context.getString(R.string.str_order_complain));
    }
}
