/*
 * Opens a URL in a WebView inside an activity. The title bar starts with the caller's title and
 * switches to the page's own title once the page reports one. start packs both values into the
 * intent, and initView reads them back and wires the clients before loading the URL.
 */
package com.lorvoro.social.tools.webview;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorvoro.social.R;

import org.torletor.core.base.BaseActivity;

/**
 * Shows a web page (the user agreement, the privacy policy) through the webview helpers; the
 * title bar follows the page's own title.
 */
public class WebActivity extends BaseActivity {
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_URL = "url";

    /**
     * The title and the URL travel as intent extras under EXTRA_TITLE and EXTRA_URL, and initView
     * reads them back from there.
     */
    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
    }

    @Override
    protected void initView() {
        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(getIntent().getStringExtra(EXTRA_TITLE));
        WebView webView = findViewById(R.id.webView);
        webView.setWebViewClient(new CustomWebViewClient());
        // The callback setter returns the client, so the call can be chained. Each title the page
        // reports replaces the title that came from the intent.
        webView.setWebChromeClient(new CustomWebChromeClient()
                .setOnReceivedTitleCallback((view, title) -> tvTitle.setText(title)));
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    protected void initData() {
    }

    @Override
    protected int setContentLayoutRes() {
        return R.layout.activity_web;
    }
}
