/*
 * Shows the signed-in user's account totals (balance, total paid and total consumed), each
 * followed by the server-configured currency name, and routes taps to the recharge dialog and the
 * bill, sent-gift and subscription screens. On data init it asks AccountCapitalPresenter for the
 * capital figures. The presenter calls back getAccountCapitalSuccess, which stores the Account and
 * fills the three text views. The activity registers on the default EventBus in init and
 * unregisters in onDestroy, and each UserInfoChangedEvent in between triggers the same reload.
 */
package com.lorvoro.social.ui.home.home5.components.giftcoupon;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.appbar.MaterialToolbar;
import com.lorvoro.social.R;
import com.lorvoro.social.events.UserInfoChangedEvent;
import com.lorvoro.social.manager.config.ServerConfigData;
import com.lorvoro.social.ui.home.home5.components.beans.Account;
import com.lorvoro.social.ui.home.home5.components.beans.MoneyRecord;
import com.lorvoro.social.ui.home.home5.components.contracts.Home5Contract;
import com.lorvoro.social.ui.home.home5.components.presenters.AccountCapitalPresenter;
import com.lorvoro.social.ui.home.home5.dialog.RechargeDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.torletor.core.base.mvp.BaseMvpActivity;

/**
 * 账户资金明细
 */
public class MineAccountActivity extends BaseMvpActivity<Home5Contract.AccountCapitalView, AccountCapitalPresenter> implements Home5Contract.AccountCapitalView {
    @BindView(R.id.toolbar)
    MaterialToolbar toolbar;
    @BindView(R.id.tvBalance)
    TextView tvBalance;
    @BindView(R.id.tvRecharge)
    TextView tvReCharge;
    @BindView(R.id.btnReCharge)
    TextView btnReCharge;
    @BindView(R.id.tvConsume)
    TextView tvConsume;

    /**
     * Starts as an empty Account so the consume-record tap has an object to pass before the first
     * load finishes; each successful load replaces it.
     */
    Account account = new Account();

    public static void start(Context context) {
        Intent intent = new Intent(context, MineAccountActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int setContentLayoutRes() {
        return R.layout.activity_account_mine;
    }

    @Override
    protected void init() {
        super.init();
        // Must pair with the unregister in onDestroy, or the bus keeps a reference to a destroyed
        // activity and keeps delivering events to it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected AccountCapitalPresenter createPresenter() {
        return new AccountCapitalPresenter();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        getAccountCapital();
    }

    @OnClick(R.id.btnReCharge)
    void btnReCharge() {
        // Shows the dialog at once with no fragment tag.
        new RechargeDialog().showNow(getSupportFragmentManager(), null);
    }

    @OnClick(R.id.llReChargeRecordContainer)
    void llReChargeRecordContainer() {
        AccountBillActivity.start(this);
    }

    @OnClick(R.id.llConsumeRecordContainer)
    void llBonusContainer() {
        if (account == null) {
            return;
        }
        // Passes the last loaded Account and the sent-gift record type to the detail screen.
        GiftCouponDetailActivity.start(this, account, MoneyRecord.TYPE_SENT_GIFT);
    }

    @OnClick(R.id.llSubscribeContainer)
    void llSubscribeContainer() {
        MySubscriptionsActivity.start(this);
    }

    private void getAccountCapital() {
        getPresenter().getAccountCapital(MoneyRecord.TYPE_ACCOUNT_CAPITAL);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN thread mode delivers on the UI thread, so the reload and the later view updates start
     * there whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserInfoChangedEvent event){
        getAccountCapital();
    }

    @Override
    public void getAccountCapitalSuccess(Account account) {
        // A null parse result leaves the previous account and texts unchanged.
        if (account == null) {
            return;
        }
        this.account = account;

        // Each text is the raw field value followed directly by the configured name, with no
        // separator: integral 120 and a name "coins" give "120coins".
        tvBalance.setText(String.format("%s%s",account.integral, ServerConfigData.integralName));
        tvReCharge.setText(String.format("%s%s",account.totalPayIntegral, ServerConfigData.integralName));
        tvConsume.setText(String.format("%s%s",account.totalConsumeIntegral, ServerConfigData.integralName));
    }
}
