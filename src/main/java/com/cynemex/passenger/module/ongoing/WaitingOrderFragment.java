/*
 * Shows an order while it waits for a driver. onCreateView renders the order and starts three
 * handler chains: pollTask refreshes every POLL_INTERVAL_MS, pushTask sends PUSH at once and then
 * every PUSH_INTERVAL_MS, and tickTask lowers countdownMillis every second. When the countdown
 * view reports the notice is due in status 1, a no-response dialog appears once, and
 * autoCancelTask cancels the wait unless the passenger answers CANCELCALL or RECALL first.
 * Surcharge and remarks are edited in other activities, sent through orderManager and echoed back
 * as local events.
 */
package com.cynemex.passenger.module.ongoing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynemex.base.EventListener;
import com.cynemex.passenger.R;
import com.cynemex.passenger.dialog.DialogHelper;
import com.cynemex.passenger.dialog.OrderEventDispatcher;
import com.cynemex.passenger.dialog.OrderEventListener;
import com.cynemex.passenger.dialog.PConfigUtils;
import com.cynemex.passenger.module.note.WordAty;
import com.cynemex.passenger.module.surcharge.SelectSurchargeAty;
import com.cynemex.taxicommon.ActionListener;
import com.cynemex.taxicommon.data.entity.OrderInfo;
import com.cynemex.taxicommon.module.order.BaseOrderFragment;

/**
 * 等待司机
 */
public class WaitingOrderFragment extends BaseOrderFragment implements EventListener, OrderEventListener, ActionListener {
    static final int TICK_INTERVAL_MS = 1000;
    static final int POLL_INTERVAL_MS = 5000;
    /**
     * Intervals in milliseconds; POLL_INTERVAL_MS also sets the delay before autoCancelTask fires
     * after the no-response dialog.
     */
    static final int PUSH_INTERVAL_MS = 40000;

    WaitingViewHolder viewHolder;
    /**
     * WaitingHandler turns message 50 from autoCancelTask into a CANCEL_WAITING action.
     */
    Handler handler = new WaitingHandler(this);
    Runnable pollTask = new WaitingPollTask(this);
    Runnable pushTask = new PushOrderTask(this);
    Runnable tickTask = new CountdownTask(this);
    Runnable autoCancelTask = new DelayedMessageTask(this);

    /**
     * Remaining wait in milliseconds; set from the order in showOrder and lowered by 1000 on each
     * tick.
     */
    long countdownMillis;
    int surcharge;
    String remarks = "";

    /**
     * noResponseShown marks the no-response dialog as already shown for this wait. infoLoaded marks the
     * first order change as rendered. RECALL resets both.
     */
    boolean noResponseShown;
    /**
     * Value carried by the next PUSH; PushOrderTask clears it after each send, and RECALL sets it
     * again.
     */
    boolean pushPending;
    boolean infoLoaded;


    public WaitingOrderFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_passenger_waiting, null);
        viewHolder = new WaitingViewHolder(rootView);
        viewHolder.cancelButton.setOnClickListener(this);
        viewHolder.surchargeLayout.setOnClickListener(this);
        viewHolder.wordsLayout.setOnClickListener(this);

        OrderInfo order = orderManager.getOrder();
        showOrder(order);

        handler.postDelayed(pollTask, POLL_INTERVAL_MS);
        // The NEEDJPUSH argument decides whether the immediate first push carries true.
        pushPending = hasNeedPushArg();
        handler.postDelayed(pushTask, 0);
        handler.postDelayed(tickTask, TICK_INTERVAL_MS);

        OrderEventDispatcher.getInstance().register(this);
        return rootView;
    }

    private boolean hasNeedPushArg() {
        Bundle args = getArguments();
        return args != null ? args.getBoolean("NEEDJPUSH", false) : false;
    }


    public void showOrder(OrderInfo order) {
        countdownMillis = order.getCountdown();
        boolean alreadyShowNotice = viewHolder.checkCountdown(countdownMillis);
        // Passing true as countdownStopped pauses the countdown view when no notice is due yet.
        updateCountdownView(alreadyShowNotice, true);

        int driverNum = PConfigUtils.getDriverCount(activity);
        viewHolder.updateCountdown(driverNum, countdownMillis);

        surcharge = order.getIntSurcharge();
        viewHolder.setSurcharge(String.valueOf(surcharge));
        remarks = order.getStrRemarks();
        viewHolder.setWords(remarks);

        viewHolder.warnIfNeeded(countdownMillis, surcharge);
    }

    void updateCountdownView(boolean alreadyShowNotice, boolean countdownStopped) {
        // The notice path applies only in status 1; in other statuses a first render pauses the
        // view and a tick changes nothing.
        boolean needShowCountdown = orderManager.getStatus() == 1;
        if (alreadyShowNotice && needShowCountdown) {
            // noResponseShown keeps the dialog and its auto-cancel timer to one per wait, even
            // though every tick can reach this point.
            if (!noResponseShown) {
                noResponseShown = true;
                DialogHelper.showNoResponseDialog(activity, this);
                handler.postDelayed(autoCancelTask, POLL_INTERVAL_MS);
            }
            viewHolder.resumeCountdown();
        } else if (countdownStopped) {
            viewHolder.pauseCountdown();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        OrderEventDispatcher.getInstance().unregister(this);
        viewHolder.stopCountdown();
        handler.removeCallbacks(tickTask);
        handler.removeCallbacks(pushTask);
        handler.removeCallbacks(pollTask);
        handler.removeCallbacks(autoCancelTask);
    }


    @Override
    public void onClick(View v) {
        // A click is ignored while the base fragment reports it locked.
        if (isClickLocked()) return;
        int resId = v.getId();
        if (resId == R.id.tvTopRight) {
            DialogHelper.showCancelDialog(getContext(), this);
        } else if (resId == R.id.laySurcharge) {
            SelectSurchargeAty.start(activity, surcharge);
            // Opening the surcharge page hides the warning, and warnIfNeeded will not show it
            // again because its warned flag stays true.
            viewHolder.hideNotice();
        } else if (resId == R.id.layWords) {
            WordAty.start(activity, remarks);
        }
    }



    @Override
    // 弹出框的取消或者继续呼叫
    public void onEvent(String action, Object params) {
        if ("CANCELCALL".equals(action)) {
            // Answering removes autoCancelTask so the wait is not cancelled twice; WAIT and other
            // actions leave it pending.
            handler.removeCallbacks(autoCancelTask);
            orderManager.sendAction("CANCEL_WAITING", null);
        } else if ("RECALL".equals(action)) {
            handler.removeCallbacks(autoCancelTask);
            orderManager.sendAction("RECALL", null);
        } else if ("WAIT".equals(action)) {
        }
        com.cynemex.base.log.DialogHelper.dismissLoading();
    }



    @Override
    public void onLocalEvent(String action, Object params) {
        switch (action) {
            case "SET_SURCHARGE":
                surcharge = parseSurcharge(params);
                viewHolder.setSurcharge(String.valueOf(surcharge));
                break;
            case "SET_WORDS":
                remarks = (String) params;
                viewHolder.setWords((String) params);
                break;
            // showOrder runs while noResponseShown is still true, so the dialog cannot reopen
            // during this render. The flags are reset afterwards, so the next order change
            // rerenders and the dialog can appear again.
            case "RECALL":
                pushPending = true;
                OrderInfo order = (OrderInfo) params;
                showOrder(order);
                noResponseShown = false;
                infoLoaded = false;
                break;
        }
    }

    @Override
    public void onOrderChanged(OrderInfo order) {
        super.onOrderChanged(order);
        // Only the first order change after creation or RECALL rerenders the whole order.
        if (!infoLoaded) {
            infoLoaded = true;
            showOrder(order);
        }
    }

    private int parseSurcharge(Object params) {
        int surcharge = 0;
        try {
            // Text that is not a number, or null, falls back to 0; "5" gives 5 and "abc" gives 0.
            surcharge = Integer.valueOf((String) params);
        } catch (Exception e) {
        }
        return surcharge;
    }


    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public void onAction() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 113 returns a surcharge int and 106 a word string, both under PARAMS; each is sent
        // through orderManager rather than shown directly.
        if (requestCode == 113 && resultCode == Activity.RESULT_OK) {
            int surcharge = data.getIntExtra("PARAMS", 0);
            orderManager.sendAction("SET_SURCHARGE", String.valueOf(surcharge));
        }
        else if (requestCode == 106 && resultCode == Activity.RESULT_OK) {
            String word = data.getStringExtra("PARAMS");
            orderManager.sendAction("SET_WORDS", word);
        }
    }

    @Override
    public void onOrderEvent(String type, int action, Bundle data) {
        if (type.equals(orderManager.getEventType())) {
            switch (action) {
                case 2:
                    // Action 2 replaces the manager's order with the serialized order in PARAMS.
                    OrderInfo order = (OrderInfo) data.getSerializable("PARAMS");
                    orderManager.setOrder(order);
                    break;
            }
        }

    }

}
