/*
 * Shows three two-button dialogs through DialogHelper. Each fills a shared layout's text views and
 * attaches one listener object per button. The delete dialog takes its texts from single string
 * resources. The call and close dialogs read a string array whose first four entries are, in
 * order, title, content, left button and right button. In every dialog the right button is set
 * selected and the left one is not. The EventListener passed in is handed to the button handlers,
 * which decide what each click does.
 */
package com.cynemex.taxicommon.helper;

import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

import com.cynemex.base.EventListener;
import com.cynemex.base.log.DialogHelper;
import com.cynemex.passenger.R;

public class DialogUtils {

    // ------------------- Delete -------------------

    public static void showDeleteConfirmDialog(Context context, EventListener listener) {
        // Views are looked up in the Window returned by showDialog, so these ids must exist in the
        // given layout.
        Window window = DialogHelper.showDialog(context, R.layout.dialog_comm, true);

        TextView tvContent = (TextView) window.findViewById(R.id.tvContent);
        TextView tvBtn0 = (TextView) window.findViewById(R.id.tvBtn0);
        TextView tvBtn1 = (TextView) window.findViewById(R.id.tvBtn1);

        tvContent.setText(R.string.str_delete_notice);

        tvBtn0.setText(R.string.qx_cancel); // 取消
        tvBtn0.setSelected(false);
        tvBtn1.setText(R.string.qx_makresure);    // 确认
        tvBtn1.setSelected(true);

        // Cancel only dismisses. In this dialog, only the confirm handler receives the listener.
        tvBtn0.setOnClickListener(new CancelClickListener());
        tvBtn1.setOnClickListener(new DeleteConfirmClickListener(listener));
    }

    // ------------------- Call -------------------

    public static void showCallDialog(Context context, EventListener listener, boolean callPassenger) {
        // Chooses passenger or driver wording. Indexes 0 to 3 are read, so each array needs at
        // least four entries.
        String[] strings = callPassenger ?
                context.getResources().getStringArray(R.array.call_passenger) :
                context.getResources().getStringArray(R.array.call_driver);

        Window window = DialogHelper.showDialog(context, R.layout.dialog_comm_more, true);

        TextView tvTitle = (TextView) window.findViewById(R.id.tvTitle);
        TextView tvContent = (TextView) window.findViewById(R.id.tvContent);
        TextView tvBtn0 = (TextView) window.findViewById(R.id.tvBtn0);
        TextView tvBtn1 = (TextView) window.findViewById(R.id.tvBtn1);

        tvTitle.setText(strings[0]);
        tvContent.setText(strings[1]);

        tvBtn0.setText(strings[2]); // 取消
        tvBtn0.setSelected(false);

        tvBtn1.setText(strings[3]);    // 确认
        tvBtn1.setSelected(true);

        // Both buttons get the listener here, unlike in the delete dialog.
        tvBtn0.setOnClickListener(new CallCancelClickListener(listener));
        tvBtn1.setOnClickListener(new CallConfirmClickListener(listener));
    }

    // ------------------- Close -------------------

    public static void showCloseDialog(Context context, EventListener listener, String companyPhone) {
        // The same four-entry layout applies: title, content, left button, right button.
        String[] strings = context.getResources().getStringArray(R.array.close_arrays);

        Window window = DialogHelper.showDialog(context, R.layout.dialog_comm_more, true);

        TextView tvTitle = (TextView) window.findViewById(R.id.tvTitle);
        TextView tvContent = (TextView) window.findViewById(R.id.tvContent);
        // Only the close dialog left-aligns its content text.
        tvContent.setGravity(Gravity.LEFT);
        TextView tvBtn0 = (TextView) window.findViewById(R.id.tvBtn0);
        TextView tvBtn1 = (TextView) window.findViewById(R.id.tvBtn1);

        tvTitle.setText(strings[0]);
        tvContent.setText(strings[1]);
        tvBtn0.setText(strings[2]);
        tvBtn1.setText(strings[3]);
        tvBtn0.setSelected(false);
        tvBtn1.setSelected(true);

        // companyPhone goes only to the left button's handler.
        tvBtn0.setOnClickListener(new CloseCancelClickListener(listener, companyPhone));
        tvBtn1.setOnClickListener(new CloseConfirmClickListener(listener));
    }
}
