/*
 * Shows a message taken from the fragment arguments. CONFIG becomes the header title and PARAMS
 * the scrollable body text.
 */
package com.cynemex.taxicommon.module.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cynemex.base.BaseLostFragment;

/**
 * 消息详情: the title ("CONFIG") in the header and the content ("PARAMS") below.
 */
public class MessageDetailFragment extends BaseLostFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The opener must set arguments. Without them getArguments returns null and the getString
        // calls below throw.
        Bundle args = getArguments();
        LinearLayout layout = headerLayout(args.getString("CONFIG"));

        ScrollView scrollView = new ScrollView(getContext());
        TextView contentText = new TextView(getContext());
        contentText.setPadding(30, 30, 30, 30);
        contentText.setText(args.getString("PARAMS"));
        scrollView.addView(contentText);
        // Height 0 with weight 1 gives the scroll view the space under the header, so long text
        // scrolls instead of being cut off.
        layout.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        rootView = layout;
        return rootView;
    }
}
