/*
 * Screen that only shows the activity_manage_record_chat layout. The BaseActivity hooks init,
 * initView and initData are all empty, so nothing is loaded or bound.
 */
package com.lorvoro.social.ui.home.home5.components;

import android.content.Context;
import android.content.Intent;

import com.lorvoro.social.R;

import org.torletor.core.base.BaseActivity;

public class ChatRecordManageActivity extends BaseActivity {

    /**
     * Starts the screen with a plain Intent and no extras. No FLAG_ACTIVITY_NEW_TASK is added, so
     * callers should pass an Activity context.
     */
    public static void start(Context context){
        Intent starter = new Intent(context,ChatRecordManageActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int setContentLayoutRes() {
        return R.layout.activity_manage_record_chat;
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }
}
