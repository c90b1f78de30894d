package com.cynemex.base.log;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.LayoutRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynemex.base.R;

/**
 * Holds one current dialog. Showing a new dialog dismisses the old one, and dismiss() or
 * dismissLoading() close whatever is shown, the loading dialog included.
 */
public class DialogHelper {
    /**
     * How long the push dialog stays before it finishes by itself.
     */
    private static final long PUSH_FINISH_DELAY = 3000;

    private static Dialog dialog;

    public interface OnFinishListener {
        void onFinish();
    }

    /**
     * Shows the layout in a dialog, with a close control in its top-right corner when showClose is
     * set. Callers look their views up through the returned Window.
     */
    public static Window show(Context context, @LayoutRes int layoutId, boolean showClose) {
        dismiss();
        dialog = showApart(context, layoutId, showClose);
        return dialog.getWindow();
    }

    /**
     * The same dialog outside the shared slot: it closes no other dialog, and dismiss() leaves it.
     */
    public static Dialog showApart(Context context, @LayoutRes int layoutId, boolean showClose) {
        Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated into a frame so the layout keeps its own root size.
        FrameLayout frame = new FrameLayout(context);
        LayoutInflater.from(context).inflate(layoutId, frame, true);
        if (showClose) {
            ImageView closeView = new ImageView(context);
            closeView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
            closeView.setOnClickListener(new CloseClickListener());
            frame.addView(closeView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        }
        d.setContentView(frame);
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        d.show();
        return d;
    }

    public static Window showDialog(Context context, @LayoutRes int layoutId, boolean showClose) {
        return show(context, layoutId, showClose);
    }

    /**
     * Two-button dialog: btnLeft on the left, btnRight (the highlighted one) on the right. The
     * texts are shown as given.
     */
    public static void showDialog(Context context, String title, String msg, String btnLeft, String btnRight,
                                  View.OnClickListener leftListener, View.OnClickListener rightListener) {
        bindDialog(show(context, R.layout.dialog_comm_more, false), title, msg, btnLeft, btnRight, leftListener, rightListener);
    }

    /**
     * Fills the two-button dialog's window, as showDialog shows it.
     */
    public static void bindDialog(Window window, String title, String msg, String btnLeft, String btnRight,
                                  View.OnClickListener leftListener, View.OnClickListener rightListener) {
        TextView tvTitle = (TextView) window.findViewById(R.id.tvTitle);
        TextView tvContent = (TextView) window.findViewById(R.id.tvContent);
        TextView tvBtn0 = (TextView) window.findViewById(R.id.tvBtn0);
        TextView tvBtn1 = (TextView) window.findViewById(R.id.tvBtn1);
        tvTitle.setText(title);
        tvContent.setText(msg);
        tvBtn0.setText(btnLeft);
        tvBtn0.setSelected(false);
        tvBtn1.setText(btnRight);
        tvBtn1.setSelected(true);
        tvBtn0.setOnClickListener(leftListener);
        tvBtn1.setOnClickListener(rightListener);
    }

    /**
     * The same two-button dialog, with cancel on the left and ok on the right.
     */
    public static void showConfirm(Context context, String title, String msg, String ok, String cancel,
                                   View.OnClickListener okListener, View.OnClickListener cancelListener) {
        showDialog(context, title, msg, cancel, ok, cancelListener, okListener);
    }

    /**
     * Tells how many drivers the item is pushed to. The listener runs once: on the button, or by
     * itself after PUSH_FINISH_DELAY.
     */
    public static void showPushDialog(Context context, int driverCount, OnFinishListener listener) {
        Window window = show(context, R.layout.dialog_home_order, false);
        TextView tvContent = (TextView) window.findViewById(R.id.tvContent);
        TextView tvBtn = (TextView) window.findViewById(R.id.tvBtn);
        tvContent.setText("正在推送给附近的" + driverCount + "位司机");
        tvBtn.setText("确定");
        PushFinishTask task = new PushFinishTask(listener);
        tvBtn.setOnClickListener(task);
        task.handler.postDelayed(task, PUSH_FINISH_DELAY);
    }

    /**
     * The loading dialog of the shared slot; dismissLoading() closes it.
     */
    public static void showLoading(Context context, String msg) {
        dismiss();
        ProgressDialog d = new ProgressDialog(context);
        d.setMessage(msg);
        d.show();
        dialog = d;
    }

    public static void dismiss() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }

    public static void dismissLoading() {
        dismiss();
    }

    static class CloseClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    }

    /**
     * Calls the listener only the first time, whether the button or the timer comes first.
     */
    static class PushFinishTask implements Runnable, View.OnClickListener {
        final Handler handler = new Handler(Looper.getMainLooper());
        final OnFinishListener listener;
        boolean finished;

        PushFinishTask(OnFinishListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            if (finished) {
                return;
            }
            finished = true;
            handler.removeCallbacks(this);
            listener.onFinish();
        }

        @Override
        public void onClick(View v) {
            run();
        }
    }
}
