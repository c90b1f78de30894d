/*
 * Collects feedback text and posts it to the feedback url. onCreateView builds a header, a
 * multi-line input and a submit button whose clicks reach this fragment's onClick. onClick checks
 * the trimmed text and sends the request, and onRequestSuccess shows a toast and closes the
 * screen.
 */
package com.cynemex.taxicommon.module.feedback;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cynemex.base.BaseLostFragment;
import com.cynemex.base.network.ApiResponse;
import com.cynemex.base.network.LoadingOptions;
import com.cynemex.base.network.RequestMethod;
import com.cynemex.base.network.RequestParams.RequestParamsBuilder;
import com.cynemex.taxicommon.config2.ApiUrls;

/**
 * 意见反馈: a text box sent as "content"; an empty text is refused.
 */
public class FeedbackFragment extends BaseLostFragment {
    /**
     * Kept as a field so onClick can read the text from the box that onCreateView built.
     */
    private EditText contentInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = headerLayout("意见反馈");

        contentInput = new EditText(getContext());
        contentInput.setHint("请输入您的意见或建议");
        // Gravity TOP starts the text at the top of the five-line box instead of its vertical
        // middle.
        contentInput.setGravity(Gravity.TOP);
        contentInput.setMinLines(5);
        layout.addView(contentInput, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Button submitButton = new Button(getContext());
        submitButton.setText("提交");
        // The fragment itself listens for clicks, and onClick does not check which view was
        // clicked. Any other view given this listener would also submit.
        submitButton.setOnClickListener(this);
        layout.addView(submitButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        rootView = layout;
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // The text is trimmed first, so an input of only spaces, such as "   ", becomes "" and
        // gets the toast without sending a request.
        String content = contentInput.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast("请输入反馈内容");
            return;
        }
        // The reply is read as a bare ApiResponse because only success is acted on.
        request("FEEDBACK", ApiUrls.getFeedbackUrl(), RequestMethod.POST, ApiResponse.class,
                new RequestParamsBuilder().put("content", content).build(), true);
    }

    @Override
    public void onRequestSuccess(ApiResponse response, LoadingOptions options) {
        // The base handling runs before the toast and finish.
        super.onRequestSuccess(response, options);
        showToast("提交成功");
        finish();
    }
}
