/*
 * Forwards WebView chrome events (page title, favicon, load progress, and entering or leaving a
 * full-screen custom view) to optional listeners set through chainable setters, and drops an event
 * when its listener is null. Both full-screen events give the listener the same FullScreenHelper
 * owned by this client. Its attach puts the custom view over the activity content in landscape
 * with immersive system UI flags, and its detach reverses that. The listener has to call attach
 * before detach on that helper, because detach removes the view and restores the flags that attach
 * saved.
 */
package com.lorvoro.social.tools.webview;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class CustomWebChromeClient extends WebChromeClient {

    public interface OnReceivedTitleCallback{
        void onReceivedTitle(WebView view, String title);
    }
    public interface OnReceivedIconCallback{
        void onReceivedIcon(WebView view, Bitmap icon);
    }
    public interface OnShowCustomViewCallback{
        void onShowCustomView(FullScreenHelper screenHelper, View view, CustomViewCallback customViewCallback);
    }
    public interface OnHideCustomViewCallback{
        void onHideCustomView(FullScreenHelper screenHelper);
    }
    public interface OnProgressChangedCallback {
        void onProgressChanged(WebView view, int newProgress);
    }

    private OnReceivedTitleCallback onReceivedTitleCallback;
    private OnReceivedIconCallback onReceivedIconCallback;
    private OnShowCustomViewCallback onShowCustomViewCallback;
    private OnHideCustomViewCallback onHideCustomViewCallback;
    private OnProgressChangedCallback onProgressChangedCallback;


    //实现全屏
    private FullScreenHelper screenHelper = new FullScreenHelper();


    @Override
    public void onReceivedTitle(WebView view, String title) {
        if(onReceivedTitleCallback != null) {
            onReceivedTitleCallback.onReceivedTitle(view, title);
        }
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        if(onReceivedIconCallback != null) {
            onReceivedIconCallback.onReceivedIcon(view, icon);
        }
    }

    /**
     * The framework's CustomViewCallback is passed through unchanged, and the listener decides
     * whether to attach the view and when to call it back.
     */
    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if(onShowCustomViewCallback != null){
            onShowCustomViewCallback.onShowCustomView(screenHelper,view,callback);
        }
    }

    @Override
    public void onHideCustomView() {
        if(onHideCustomViewCallback!=null&&screenHelper!=null){
            onHideCustomViewCallback.onHideCustomView(screenHelper);
        }
    }
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (onProgressChangedCallback != null) {
            onProgressChangedCallback.onProgressChanged(view,newProgress);
        }
    }

    /**
     * Each setter returns this so calls can be chained, and passing null turns that event off.
     */
    public CustomWebChromeClient setOnReceivedTitleCallback(OnReceivedTitleCallback callback) {
        this.onReceivedTitleCallback = callback;
        return this;
    }

    public CustomWebChromeClient setOnReceivedIconCallback(OnReceivedIconCallback callback) {
        this.onReceivedIconCallback = callback;
        return this;
    }

    public CustomWebChromeClient setOnShowCustomViewCallback(OnShowCustomViewCallback callback){
        this.onShowCustomViewCallback = callback;
        return this;
    }

    public CustomWebChromeClient setOnHideCustomViewCallback(OnHideCustomViewCallback callback){
        this.onHideCustomViewCallback = callback;
        return this;
    }
    public CustomWebChromeClient setOnProgressChangedCallback(OnProgressChangedCallback callback) {
        this.onProgressChangedCallback = callback;
        return this;
    }

    public static class FullScreenHelper {

        /**
         * The custom view from the last attach, which detach removes from the content frame.
         */
        private View view;
        /**
         * System UI flags read in attach just before they are overwritten, and written back by
         * detach.
         */
        private int originalUiVisibility;

        /**
         * Private, so only the enclosing client can create a helper; a listener receives one and
         * never builds its own.
         */
        private FullScreenHelper(){

        }

        public void attach(Activity activity,View customView){
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            view = customView;
            ViewGroup contentView = activity.findViewById(Window.ID_ANDROID_CONTENT);
            // The view is added last to the activity's content frame with MATCH_PARENT in both
            // directions, so it lies over the whole existing layout.
            contentView.addView(customView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            //获取系统原来的内容，然后获取他的内容让有全屏的显示样式,记住原来的样式
            originalUiVisibility = activity.getWindow().getDecorView().getSystemUiVisibility();
            // The LAYOUT_* flags keep the layout stable while the FULLSCREEN and HIDE_NAVIGATION
            // flags hide both bars; IMMERSIVE_STICKY lets a swipe show the bars for a moment
            // without clearing these flags.
            activity.getWindow()
                    .getDecorView()
                    .setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            );

        }
        public void detach(Activity activity){
            // This sets portrait, not whatever orientation was requested before attach.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ViewGroup contentView = activity.findViewById(Window.ID_ANDROID_CONTENT);
            contentView.removeView(view);
            //开启回滚到原来的样子
            activity.getWindow().getDecorView().setSystemUiVisibility(originalUiVisibility);

        }
    }
}
