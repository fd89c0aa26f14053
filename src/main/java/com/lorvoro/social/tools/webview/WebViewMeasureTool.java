/*
 * Resizes a WebView to the height of its page. resetHeight runs script that reads
 * document.body.scrollHeight and passes it to the Java object registered as "WebViewMeasureTool".
 * That object converts the height from dp to pixels and sets it as the WebView's layout height on
 * the main thread. The page needs a body when resetHeight runs.
 */
package com.lorvoro.social.tools.webview;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.torletor.core.tools.DimensionHelper;
import org.torletor.core.tools.LogHelper;

public class WebViewMeasureTool {
    private WebView webView;
    private Handler handler;

    public WebViewMeasureTool(WebView webView){
        this.webView = webView;
        handler = new Handler(Looper.getMainLooper());
        // The interface is registered in the constructor, and the WebView exposes such objects to
        // pages loaded after registration.
        this.webView.addJavascriptInterface(new JS(),"WebViewMeasureTool");
    }

    public void resetHeight(){
        webView.loadUrl("javascript:WebViewMeasureTool.resize(document.body.scrollHeight)");
    }

    class JS{
        @JavascriptInterface
        public void resize(int height) {
            LogHelper.e("height-" + height);
            // JavascriptInterface methods run on a WebView background thread, so the layout change
            // is posted to the main looper.
            handler.post(()->{
                ViewGroup.LayoutParams lp = webView.getLayoutParams();
                // The page's scrollHeight is treated as dp and converted before it becomes the
                // layout height.
                lp.height = DimensionHelper.dip2px(height);
                webView.setLayoutParams(lp);
            });
        }
    }

}
