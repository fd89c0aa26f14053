/*
 * Opens a screen that shows only the activity_bonus_detail layout: start passes no extras, and
 * init, initView and initData do nothing, so no data is read or loaded.
 */
package com.lorvoro.social.ui.home.home5.components.giftcoupon;

import android.content.Context;
import android.content.Intent;

import com.lorvoro.social.R;

import org.torletor.core.base.BaseActivity;

public class BonusDetailActivity extends BaseActivity {

    public static void start(Context context){
        Intent intent = new Intent(context, BonusDetailActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected void init() {

    }

    @Override
    protected int setContentLayoutRes() {
        return R.layout.activity_bonus_detail;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }
}
