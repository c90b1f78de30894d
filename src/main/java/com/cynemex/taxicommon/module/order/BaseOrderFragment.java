package com.cynemex.taxicommon.module.order;

import com.cynemex.base.BaseActivity;
import com.cynemex.base.BaseLostFragment;
import com.cynemex.taxicommon.data.entity.OrderInfo;

/**
 * Base of the order screens hosted by OrderDetailAty. The host sets orderManager and activity
 * before the fragment is shown.
 */
public class BaseOrderFragment extends BaseLostFragment {
    public OrderManager orderManager;
    public BaseActivity activity;

    /**
     * Called by the OrderManager with the newer order while this screen stays shown.
     */
    public void onOrderChanged(OrderInfo order) {
    }

    /**
     * Called by the OrderManager once an action sent through sendAction succeeded.
     */
    public void onLocalEvent(String action, Object params) {
    }

    // 400 ms tap lock
    protected boolean isClickLocked() {
        return isFastClick();
    }

    // 返回首页
    protected void goBack() {
        activity.finish();
    }
}
