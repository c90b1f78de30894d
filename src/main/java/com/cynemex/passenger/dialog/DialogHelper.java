/*
 * Builds and shows the passenger home popups. Each method opens a layout through the base
 * DialogHelper's show, which returns the dialog Window, then looks up views in that Window, fills
 * in text and attaches small listener classes. Button listeners only forward a fixed key to the
 * caller's EventListener, so the caller decides what each choice does. The order-status popup
 * instead uses HomeOrderClickListener, which opens the order details itself. String arrays are
 * read by position: the title is at 0, the content at 1, and the two button labels at 2 and 3.
 */
package com.cynemex.passenger.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

import com.cynemex.base.EventListener;
import com.cynemex.base.log.StringUtils;
import com.cynemex.base.utils.span.SpanBuilder;
import com.cynemex.base.utils.span.SpanType;
import com.cynemex.passenger.R;
import com.cynemex.passenger.module.home.HomeCallback;
import com.cynemex.taxicommon.data.bean.OrderStatusBean;

import java.util.ArrayList;

/**
 * Static builders for the passenger home dialogs. Each one shows a layout through the base DialogHelper and
 * wires its buttons to listeners that report fixed event keys.
 */
public class DialogHelper {


    /**
     * Shows the unfinished-order popup only when the order exists with a non-empty id and its
     * status is 2, 3 or 4. The status picks the icon, message and button text; for example, status
     * 3 gives the pay icon, pay message and pay button.
     */
    public static void showOrderStatusDialog(Context context, HomeCallback callback, OrderStatusBean.HomeOrderStatus status) {

        if (status.getOrder() == null || TextUtils.isEmpty(status.getOrder().getId()))
            return;

        Drawable drawable;
        // These zero values never reach the views: every case that goes on to show the dialog
        // assigns both ids, and the default case returns first.
        int messageResId = 0;
        int buttonTextResId = 0;
        switch (StringUtils.safeString(status.getStatus())) {
            case "2":
                drawable = context.getResources().getDrawable(R.drawable.home_popup_ontheway);
                messageResId = R.string.qx_main_dialog_ongoing;
                buttonTextResId = R.string.qx_main_dialog_btn_resume;
                break;
            case "3":
                drawable = context.getResources().getDrawable(R.drawable.home_popup_pay);
                messageResId = R.string.qx_main_dialog_pay;
                buttonTextResId = R.string.qx_main_dialog_btn_pay;
                break;
            case "4":
                drawable = context.getResources().getDrawable(R.drawable.home_popup_preorder);
                messageResId = R.string.qx_main_dialog_remind;
                buttonTextResId = R.string.qx_main_dialog_btn_resume;
                break;
            default:
                return;
        }

        // The third argument is the same showClose flag that buildButtonDialog passes on; here it
        // is false, so no close control is requested.
        Window window = com.cynemex.base.log.DialogHelper.show(context, R.layout.dialog_home_order, false);
        TextView tvContent = (TextView) window.findViewById(R.id.tvContent);
        TextView tvBtn = (TextView) window.findViewById(R.id.tvBtn);
        // setCompoundDrawablesRelativeWithIntrinsicBounds exists only from API 17, so older
        // devices use the absolute variant. Both place the icon above the message text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            tvContent.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable, null, null);
        } else {
            tvContent.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        }
        tvContent.setText(messageResId);
        tvBtn.setText(buttonTextResId);
        // The listener keeps the status, context and callback so that a tap can open this order's
        // details.
        tvBtn.setOnClickListener(new HomeOrderClickListener(status, context, callback));


    }


    /**
     * Two-button dialog with a close control: the first button sends WAIT and starts selected, and
     * the second sends CANCELCALL. The alert_cancel array needs at least four entries, because
     * buildButtonDialog reads indexes 0 to 3.
     */
    public static void showCancelDialog(Context context, EventListener eventListener) {


        ArrayList<TextView> list = buildButtonDialog(context, context.getResources().getStringArray(R.array.alert_cancel), true);
        // setSelected only changes the button's selected state for drawing; clicks are handled by
        // the listeners set below.
        list.get(0).setSelected(true);
        list.get(1).setSelected(false);

        list.get(0).setOnClickListener(new WaitClickListener(eventListener));
        list.get(1).setOnClickListener(new CancelCallClickListener(eventListener));
    }

    /**
     * Unlike the other builders, this one does nothing when context is null. RECALL goes on the
     * first button, and CANCELCALL, through NoResponseCancelCallClickListener, goes on the second,
     * which starts selected.
     */
    public static void showNoResponseDialog(Context context, EventListener eventListener) {
        if(null != context) {
            ArrayList<TextView> list = buildButtonDialog(context, context.getResources().getStringArray(R.array.alert_noresponse), false);
            list.get(0).setSelected(false);
            list.get(1).setSelected(true);

            list.get(0).setOnClickListener(new RecallClickListener(eventListener));
            list.get(1).setOnClickListener(new NoResponseCancelCallClickListener(eventListener));
        }
    }

    /**
     * Shared body for showCancelDialog and showNoResponseDialog. It fills the title, content and
     * two button labels from datas[0] to datas[3]. It returns the buttons in order, index 0 for
     * tvBtn0 and 1 for tvBtn1, so callers can attach listeners by position.
     */
    private static ArrayList<TextView> buildButtonDialog(Context context, String[] datas, boolean showClose) {
        ArrayList<TextView> list = new ArrayList<>();

        Window window = com.cynemex.base.log.DialogHelper.show(context, R.layout.dialog_common_layout, showClose);
        TextView tvTitle = (TextView) window.findViewById(R.id.tvTitle);
        TextView tvContent = (TextView) window.findViewById(R.id.tvContent);
        TextView tvBtn0 = (TextView) window.findViewById(R.id.tvBtn0);
        TextView tvBtn1 = (TextView) window.findViewById(R.id.tvBtn1);
        tvTitle.setText(datas[0]);
        tvContent.setText(datas[1]);
        tvBtn0.setText(datas[2]);
        tvBtn1.setText(datas[3]);
        list.add(tvBtn0);
        list.add(tvBtn1);
        return list;
    }


    /**
     * Uses the common layout but is built inline because its content does not come from datas[1].
     * The content comes from str_notice_cancel_content, with two phrases coloured clr_main by
     * SpanBuilder, and is left-aligned.
     */
    public static void showNoticeCancelDialog(Context context, EventListener eventListener) {
        String[] datas = context.getResources().getStringArray(R.array.notice_cancel);
        Window window = com.cynemex.base.log.DialogHelper.show(context, R.layout.dialog_common_layout, true);
        TextView tvTitle = (TextView) window.findViewById(R.id.tvTitle);
        TextView tvContent = (TextView) window.findViewById(R.id.tvContent);
        tvContent.setGravity(Gravity.LEFT);
        TextView tvBtn0 = (TextView) window.findViewById(R.id.tvBtn0);
        TextView tvBtn1 = (TextView) window.findViewById(R.id.tvBtn1);
        tvTitle.setText(datas[0]);
        tvContent.setText(new SpanBuilder(R.string.str_notice_cancel_content)
                .addSpan("与师傅联系沟通", SpanType.Color, R.color.clr_main).addSpan("投诉", SpanType.Color, R.color.clr_main).build(context));
        tvBtn0.setText(datas[2]);
        tvBtn1.setText(datas[3]);

        tvBtn0.setSelected(false);
        tvBtn1.setSelected(true);

        tvBtn0.setOnClickListener(new ContactClickListener(eventListener));
        tvBtn1.setOnClickListener(new CancelClickListener(eventListener));

    }


    /**
     * The caller supplies the adapter for the reason list, so the caller owns the reasons and any
     * choice among them. This method only installs the adapter with a vertical LinearLayoutManager
     * and default item animations. IGNORE goes on the first button and CANCEL_ORDER on the second.
     */
    public static void showCancelReasonDialog(Context context, EventListener eventListener, RecyclerView.Adapter adapter){

        Window window = com.cynemex.base.log.DialogHelper.show(context, R.layout.dialog_cancel_reason_layout, true);
        TextView tvTitle = (TextView) window.findViewById(R.id.tvTitle);
        RecyclerView recyclerView = (RecyclerView)window.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        TextView tvBtn0 = (TextView) window.findViewById(R.id.tvBtn0);
        TextView tvBtn1 = (TextView) window.findViewById(R.id.tvBtn1);

        tvBtn0.setSelected(false);
        tvBtn1.setSelected(true);

        tvBtn0.setOnClickListener(new CancelReasonIgnoreClickListener(eventListener));
        tvBtn1.setOnClickListener(new CancelOrderClickListener(eventListener));

    }


    /**
     * Plate-number prompt. Its texts come from alert_platenum, and carNo is shown in its own view.
     * The first button sends REPORT with from passed through unchanged as the payload; the second
     * sends IGNORE and starts selected.
     */
    public static void showPlateNumDialog(Context context, EventListener eventListener, String carNo, String from){
        String[] datas = context.getResources().getStringArray(R.array.alert_platenum);

        Window window = com.cynemex.base.log.DialogHelper.show(context, R.layout.dialog_platenum_layout, false);
        TextView tvTitle = (TextView) window.findViewById(R.id.tvTitle);
        TextView tvContent = (TextView) window.findViewById(R.id.tvContent);
        TextView tvBtn0 = (TextView) window.findViewById(R.id.tvBtn0);
        TextView tvBtn1 = (TextView) window.findViewById(R.id.tvBtn1);
        TextView tvPlateNum = (TextView) window.findViewById(R.id.tvPlateNum);
        tvTitle.setText(datas[0]);
        tvContent.setText(datas[1]);
        tvBtn0.setText(datas[2]);
        tvBtn1.setText(datas[3]);
        tvContent.setGravity(Gravity.LEFT);
        tvPlateNum.setText(carNo);

        tvBtn0.setSelected(false);
        tvBtn1.setSelected(true);

        tvBtn0.setOnClickListener(new ReportClickListener(eventListener, from));
        tvBtn1.setOnClickListener(new PlateNumIgnoreClickListener(eventListener));


    }
}
