package com.cynemex.taxicommon.module.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.cynemex.base.AppConfig;
import com.cynemex.base.BaseActivity;
import com.cynemex.passenger.R;
import com.cynemex.taxicommon.data.entity.OrderInfo;

/**
 * 订单详情. Shows the fragment the order's status needs (1 waiting, 2-4 ongoing, 5 pay or
 * ongoing, later statuses finished); the app registers the four fragment classes.
 */
public class OrderDetailAty extends BaseActivity {
    private static Class<? extends Fragment> waitingFragment;
    private static Class<? extends Fragment> ongoingFragment;
    private static Class<? extends Fragment> payFragment;
    private static Class<? extends Fragment> finishedFragment;

    OrderManager orderManager;
    Fragment fragment;

    public static void setOngoingFragments(Class<? extends Fragment> waiting, Class<? extends Fragment> ongoing) {
        waitingFragment = waiting;
        ongoingFragment = ongoing;
    }

    public static void setPayFragment(Class<? extends Fragment> pay) {
        payFragment = pay;
    }

    public static void setFinishedFragment(Class<? extends Fragment> finished) {
        finishedFragment = finished;
    }

    /**
     * Opens the order by id; the order is fetched first.
     */
    public static void start(Context context, String orderId) {
        Intent intent = new Intent(context, OrderDetailAty.class);
        intent.putExtra("ORDER_ID", orderId);
        // From an order screen that closes right after (pay → finished): it is finished first, so
        // the singleTop instance does not take the new intent and then close with it.
        if (context instanceof OrderDetailAty) {
            ((Activity) context).finish();
        }
        context.startActivity(intent);
    }

    /**
     * isWaiting needs no extra: the fragment follows the order's status.
     */
    public static void start(Context context, OrderInfo order, boolean isWaiting) {
        start(context, order, isWaiting, false);
    }

    /**
     * needPush reaches the waiting screen as its argument "NEEDJPUSH".
     */
    public static void start(Context context, OrderInfo order, boolean isWaiting, boolean needPush) {
        Intent intent = new Intent(context, OrderDetailAty.class);
        intent.putExtra("PARAMS", order);
        intent.putExtra("NEEDJPUSH", needPush);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order fragments hold the manager, which is not saved, so they are built again
        // rather than restored.
        super.onCreate(null);
        setContentView(R.layout.aty_common);
        orderManager = new OrderManager(this);
        loadOrder();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        loadOrder();
    }

    private void loadOrder() {
        OrderInfo order = (OrderInfo) getIntent().getSerializableExtra("PARAMS");
        if (order != null) {
            orderManager.setOrder(order);
        } else {
            orderManager.orderId = getIntent().getStringExtra("ORDER_ID");
            orderManager.refresh();
        }
    }

    /**
     * Swaps in the fragment for the order's status, or hands the order to the one shown.
     */
    void showOrder(OrderInfo order) {
        Class<? extends Fragment> cls = pickFragment(order.getIntStatus());
        if (fragment != null && fragment.getClass() == cls) {
            if (fragment instanceof BaseOrderFragment) {
                ((BaseOrderFragment) fragment).onOrderChanged(order);
            }
            return;
        }
        Bundle args = new Bundle();
        if (cls == payFragment) {
            args.putSerializable("PARAMS", order.getOrderPrice());
        } else {
            args.putBoolean("NEEDJPUSH", getIntent().getBooleanExtra("NEEDJPUSH", false));
        }
        fragment = Fragment.instantiate(this, cls.getName(), args);
        if (fragment instanceof BaseOrderFragment) {
            ((BaseOrderFragment) fragment).orderManager = orderManager;
            ((BaseOrderFragment) fragment).activity = this;
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.frg_container, fragment).commitAllowingStateLoss();
    }

    private Class<? extends Fragment> pickFragment(int status) {
        switch (status) {
            case 1:
                return waitingFragment;
            case 2:
            case 3:
            case 4:
                return ongoingFragment;
            case 5:
                return AppConfig.isPayFlowEnabled() ? payFragment : ongoingFragment;
            default:
                return finishedFragment;
        }
    }

    void onLocalEvent(String action, Object params) {
        if (fragment instanceof BaseOrderFragment) {
            ((BaseOrderFragment) fragment).onLocalEvent(action, params);
        }
    }

    /**
     * Results of screens started from this activity (note 106, surcharge 113, coupon 112, BestPay)
     * are not routed to fragments by the support library, so they are handed on here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        orderManager.release();
    }
}
