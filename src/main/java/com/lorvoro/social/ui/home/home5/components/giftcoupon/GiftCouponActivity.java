/*
 * Shows the user's bonus account summary and links to its detail screens. Each onResume asks
 * AccountCapitalPresenter for the capital of MoneyRecord.TYPE_RECEIVED_COUPON.
 * getAccountCapitalSuccess stores the returned Account in bean and fills three totals, each
 * followed by the server-configured bonus name. Both tap handlers do nothing until bean holds a
 * result.
 */
package com.lorvoro.social.ui.home.home5.components.giftcoupon;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.lorvoro.social.R;
import com.lorvoro.social.manager.config.ServerConfigData;
import com.lorvoro.social.ui.home.home5.components.beans.Account;
import com.lorvoro.social.ui.home.home5.components.beans.MoneyRecord;
import com.lorvoro.social.ui.home.home5.components.contracts.Home5Contract;
import com.lorvoro.social.ui.home.home5.components.presenters.AccountCapitalPresenter;

import org.torletor.core.base.mvp.BaseMvpActivity;

public class GiftCouponActivity extends BaseMvpActivity<Home5Contract.AccountCapitalView, AccountCapitalPresenter> implements Home5Contract.AccountCapitalView {
    @BindView(R.id.collapsingToolbarLayout)
    CollapsingToolbarLayout collapsingToolbarLayout;

    @BindView(R.id.tvTotalCoupon)
    TextView tvTotalCoupon;

    @BindView(R.id.tvReceiveRecord)
    TextView tvReceiveRecord;

    @BindView(R.id.tvSettleAccount)
    TextView tvSettleAccount;

    @BindView(R.id.tvSubscribeIntegral)
    TextView tvSubscribeIntegral;

    /**
     * The last Account delivered; it stays null until the first success, and both tap handlers
     * check it.
     */
    private Account bean;
    public static void start(Context activity){
        Intent intent = new Intent(activity, GiftCouponActivity.class);
        activity.startActivity(intent);
    }
    @Override
    protected void init() {
        super.init();
    }

    @Override
    protected AccountCapitalPresenter createPresenter() {
        return new AccountCapitalPresenter();
    }

    @Override
    protected int setContentLayoutRes() {
        return R.layout.activity_coupon_gift;
    }

    @Override
    protected void initView() {
        // The title text comes from ServerConfigData.bonusName and is read only when the view is
        // set up.
        collapsingToolbarLayout.setTitle(String.format("我的%s", ServerConfigData.bonusName));
        // the subscription income row opens its records
        tvSubscribeIntegral.setOnClickListener(v -> SubscribeRewardActivity.start(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in initData reloads the totals every time the screen returns
        // to the foreground.
        getAccountCapital();
    }

    private void getAccountCapital(){
        getPresenter().getAccountCapital(MoneyRecord.TYPE_RECEIVED_COUPON);
    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.llReceiveRecordContainer)
    void llReceiveRecordContainer(){
        if(bean == null)return;
        // Hands the stored Account to the detail screen together with the received-coupon type.
        GiftCouponDetailActivity.start(this, bean, MoneyRecord.TYPE_RECEIVED_COUPON);
    }

    @OnClick(R.id.llSettleAccount)
    void llSettleAccount(){
        if(bean == null)return;
        // Does not use bean, but is still held back until the first load has arrived.
        GiftCouponSummaryActivity.start(this);
    }

    @Override
    public void getAccountCapitalSuccess(Account data) {
        bean = data;

        // There is no separator, so a bonus of 120 with a bonusName of X shows as 120X.
        tvTotalCoupon.setText(String.format("%s%s", data.bonus, ServerConfigData.bonusName));
        tvReceiveRecord.setText(String.format("%s%s", data.totalIncome, ServerConfigData.bonusName));
        tvSettleAccount.setText(String.format("%s%s", data.totalBalance, ServerConfigData.bonusName));
    }
}
