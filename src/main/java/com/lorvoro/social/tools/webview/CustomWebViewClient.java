/*
 * Keeps links with an http-like or file-like scheme, or with no scheme, inside the WebView. Any
 * other scheme is stopped, and a dialog asks the user whether to hand the URL to an outside app
 * through an ACTION_VIEW intent. Both shouldOverrideUrlLoading overloads share the same check and
 * handler.
 */
package com.lorvoro.social.tools.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.torletor.core.tools.ToastHelper;
import org.torletor.core.widgets.AlertDialog2;

public class CustomWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();

        // Returning false lets the WebView load the URL itself; returning true tells it the URL
        // was handled here.
        if (isSupport(scheme)) {
            return false;
        } else {
            handleUnsupported(view, scheme, url);
            return true;
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String scheme = request.getUrl().getScheme();

        if (isSupport(scheme)) {
            return false;
        } else {
            handleUnsupported(view, scheme, request.getUrl().toString());
            return true;
        }
    }

    private static boolean isSupport(String scheme) {
        // A URL that parses without a scheme, such as a relative path, counts as supported and
        // stays in the WebView.
        if (scheme == null) return true;

        scheme = scheme.toLowerCase();
        for (String protocol : supportedProtocol) {
            // This is a prefix match after lowercasing: "HTTPS" becomes "https" and starts with
            // "http", so it is kept, while "tel" or "intent" match nothing and go to the dialog.
            if (scheme.startsWith(protocol)) return true;
        }

        return false;
    }

    private static final String[] supportedProtocol = new String[]{"http", "file"};

    private void handleUnsupported(WebView view, String scheme, String url) {
        final Context context = view.getContext();

        // The message names the host of the page being shown (view.getUrl()), not the host of the
        // link being opened.
        new AlertDialog2.Builder(context)
                .setMessage(Uri.parse(view.getUrl()).getHost() + " 尝试打开外部应用，是否允许打开?")
                .setPositiveButton("打开", new AlertDialog2.OnClickListener() {
                    @Override
                    public void onClick(AlertDialog2 dialog) {
                        dialog.dismiss();
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            context.startActivity(intent);
                        } catch (Exception e) {
                            ToastHelper.show(e.toString());
                        }
                    }
                }).show();
    }
}
