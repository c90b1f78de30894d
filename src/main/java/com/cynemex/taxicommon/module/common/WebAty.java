/*
 * Shows a web page in its own activity. start puts the url and title into the intent as PARAMS and
 * CONFIG, and onCreate reads them back to build a HeaderView over a WebView. The header's left
 * button closes the activity; its right button does nothing.
 */
package com.cynemex.taxicommon.module.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.cynemex.base.BaseActivity;
import com.cynemex.taxicommon.view.HeaderView;

/**
 * 网页: a header with the title over a WebView that loads the url.
 */
public class WebAty extends BaseActivity implements HeaderView.Listener {

    public static void start(Context context, String url, String title) {
        start(context, url, title, false);
    }

    /**
     * flag is accepted and has no effect.
     */
    public static void start(Context context, String url, String title, boolean flag) {
        // The url goes under PARAMS and the title under CONFIG. onCreate reads the same keys, so
        // both sides must change together.
        Intent intent = new Intent(context, WebAty.class);
        intent.putExtra("PARAMS", url);
        intent.putExtra("CONFIG", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);

        HeaderView headerView = new HeaderView(this, null);
        headerView.setTitle(getIntent().getStringExtra("CONFIG"));
        headerView.setListener(this);
        layout.addView(headerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        WebView webView = new WebView(this);
        // JavaScript is turned on for every url opened through this activity.
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        // Height 0 with weight 1 gives the WebView all the space left below the header.
        layout.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);

        // The url is loaded last, after setContentView has put the WebView into the layout.
        webView.loadUrl(getIntent().getStringExtra("PARAMS"));
    }

    @Override
    public void onLeftClick() {
        // The header's back button ends the activity.
        finish();
    }

    @Override
    public void onRightClick() {
    }
}
