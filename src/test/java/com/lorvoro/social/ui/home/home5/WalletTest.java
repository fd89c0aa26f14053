/*
 * Robolectric tests for the wallet screens: the diamond balance and Alipay recharge, the account
 * bill, album subscriptions, bonus exchanged for diamonds, withdrawal to Alipay, and red-envelope
 * records. Each test seeds users and balances directly on the BackendServer, logs in through
 * Backend, then launches or navigates to activities. Dialogs are driven with pick and the shared
 * click helper, and Backend.await or awaitToast polls until the asynchronous result shows.
 * Assertions read both the screen text and server-side user fields such as integral and bonus, and
 * tearDown clears the PayTask hook and logs out so neither crosses into another test.
 */
package com.lorvoro.social.ui.home.home5;

import static com.lorvoro.social.testing.Screens.click;
import static com.lorvoro.social.testing.Screens.launch;
import static com.lorvoro.social.testing.Screens.nextNow;
import static com.lorvoro.social.testing.Screens.text;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.lorvoro.social.R;
import com.lorvoro.social.manager.UserManager;
import com.lorvoro.social.manager.im.extensions.envelope.RedEnvelopeExecutor;
import com.lorvoro.social.testing.Backend;
import com.lorvoro.social.ui.home.home5.components.giftcoupon.AccountBillActivity;
import com.lorvoro.social.ui.home.home5.components.giftcoupon.BonusActivity;
import com.lorvoro.social.ui.home.home5.components.giftcoupon.ForDiamondActivity;
import com.lorvoro.social.ui.home.home5.components.giftcoupon.GiftCouponActivity;
import com.lorvoro.social.ui.home.home5.components.giftcoupon.GiftCouponDetailActivity;
import com.lorvoro.social.ui.home.home5.components.giftcoupon.GiftCouponSummaryActivity;
import com.lorvoro.social.ui.home.home5.components.giftcoupon.MineAccountActivity;
import com.lorvoro.social.ui.home.home5.components.giftcoupon.MySubscriptionsActivity;
import com.lorvoro.social.ui.home.home5.components.giftcoupon.SettlementGiftActivity;
import com.lorvoro.social.ui.home.home5.components.giftcoupon.WithdrawalRecordActivity;
import com.lorvoro.social.ui.im.plugins.envelope.RedEnvelopeDetailsActivity;
import com.lorvoro.social.ui.im.plugins.envelope.SendEnvelopeActivity;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.AlbumTopicApi;
import backend.BackendServer;
import backend.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The wallet: balance and recharge, the bill, subscriptions, bonus exchanged for diamonds, withdrawal; the stand-in answers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WalletTest {

    private BackendServer server;

    @Before
    public void setUp() {
        server = Backend.startWithConfig();
    }

    @After
    public void tearDown() {
        // Removes the payment-app lambda a test installed, so a later test never reuses its
        // behaviour.
        PayTask.setPaymentApp(null);
        UserManager.instance().logout();
    }

    /** Taps the item at the position of a list in a dialog. */
    private static void pick(Dialog dialog, int listId, int position) {
        RecyclerView list = dialog.findViewById(listId);
        // A RecyclerView in a dialog has no view holders until it is measured and laid out;
        // without these two calls findViewHolderForAdapterPosition returns null and the click
        // fails.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        click(list.findViewHolderForAdapterPosition(position).itemView);
    }

    private static void awaitToast(String toast) {
        Backend.await(toast, () -> {
            // Each poll first runs 50 ms of the main looper, so posted callbacks that show the
            // toast get a chance to execute.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            return toast.equals(ShadowToast.getTextOfLatestToast());
        });
    }

    /** Recharges the first pack (60 diamonds for ¥6) by Alipay, from the balance screen. */
    private static void recharge(Activity balance) {
        click(balance.findViewById(R.id.btnReCharge));
        Dialog packs = ShadowDialog.getLatestDialog();
        // The pack list fills from a request, so picking before it has items would find no view
        // holder.
        Backend.await("the packs", () -> ((RecyclerView) packs.findViewById(R.id.recycler)).getAdapter().getItemCount() > 0);
        pick(packs, R.id.recycler, 0);
        // The second dialog is the payment-method list; item 0 is taken as Alipay, which hands the
        // order to PayTask.
        pick(ShadowDialog.getLatestDialog(), R.id.recyclerView, 0);
    }

    /**
     * The balance shows the stand-in's figures; a recharge that Alipay calls paid while the order
     * stays unpaid fails; once the test pays the order, the balance grows and the bill lists it.
     */
    @Test
    public void rechargeRaisesTheBalanceOnceThePaidOrderIsChecked() {
        User me = Backend.newUser("阿充", 1);
        me.integral = 40;
        Backend.login(me);
        MineAccountActivity balance = launch(MineAccountActivity.class, new Intent());
        Backend.await("the balance", () -> "40钻石".equals(text(balance, R.id.tvBalance)));
        assertEquals("0钻石", text(balance, R.id.tvRecharge));

        // The payment app reports the same result here as in the paid case below, yet the order
        // stays unpaid on the server, so the app's check of the order decides and reports failure.
        PayTask.setPaymentApp(orderInfo -> "9000");
        recharge(balance);
        awaitToast("支付失败");
        // The failed attempt leaves exactly one of this user's orders with status 1, and the
        // balance stays at 40.
        assertEquals(1, server.wallet.orders.values().stream().filter(o -> o.userId.equals(me.userId) && o.status == 1).count());
        assertEquals(40, me.integral);

        // the test is the payment app: it pays the order on the stand-in
        PayTask.setPaymentApp(orderInfo -> {
            // Cuts the order id out of the order info: for "out_trade_no=X&..." it takes the text
            // from after the prefix up to the first '&', giving "X". The order is marked paid
            // before the result returns, so the app's check sees it paid.
            server.wallet.markPaid(orderInfo.substring("out_trade_no=".length(), orderInfo.indexOf('&')));
            return "9000";
        });
        recharge(balance);
        awaitToast("支付成功");
        // 40 seeded plus the 60-diamond pack gives 100, and the recharge total goes from 0 to 60.
        Backend.await("the new balance", () -> "100钻石".equals(text(balance, R.id.tvBalance)));
        assertEquals("60钻石", text(balance, R.id.tvRecharge));

        click(balance.findViewById(R.id.llReChargeRecordContainer));
        AccountBillActivity bill = nextNow(AccountBillActivity.class);
        RecyclerView rows = bill.findViewById(R.id.recyclerView);
        // Only the paid order is listed; the unpaid one from the first attempt produces no row.
        Backend.await("the bill", () -> rows.getChildCount() == 1);
        assertEquals("充值", text(rows.getChildAt(0), R.id.tvChargeTag));
        assertEquals("+60钻石", text(rows.getChildAt(0), R.id.tvChargeGold));
        assertEquals("- ¥ 6", text(rows.getChildAt(0), R.id.tvMoney));
    }

    /**
     * Bonus into diamonds, from the bonus wallet: an option above the bonus is refused; one within
     * it is exchanged after the confirmation.
     */
    @Test
    public void exchangeBonusForDiamonds() {
        User me = Backend.newUser("阿换", 2);
        // The user starts with 30.00 bonus and, as the assertion at the end shows, 0 diamonds.
        server.wallet.addBonus(me, new BigDecimal("30.00"));
        Backend.login(me);
        GiftCouponActivity wallet = launch(GiftCouponActivity.class, new Intent());
        Backend.await("the bonus", () -> "30.00奖励金".equals(text(wallet, R.id.tvTotalCoupon)));
        click(wallet.findViewById(R.id.llSettleAccount));
        GiftCouponSummaryActivity summary = nextNow(GiftCouponSummaryActivity.class);
        // Waiting for the 50.0% rate means the summary has loaded before navigating on.
        Backend.await("the rate", () -> "50.0%".equals(text(summary, R.id.tvRate)));
        click(summary.findViewById(R.id.tvForDiamond));
        ForDiamondActivity exchange = nextNow(ForDiamondActivity.class);
        // getBeanList becomes non-null once the exchange options have arrived, so the option
        // dialog below has rows to pick.
        Backend.await("the bonus and the options", () -> "30.00奖励金".equals(text(exchange, R.id.tvGiftCoupon)) && exchange.getBeanList() != null);

        // the options: 10 bonus for 5 diamonds, 50 bonus for 25 (at the rate of 0.5)
        click(exchange.findViewById(R.id.tvWaitForDiamond));
        // Option 1 costs 50 bonus against 30.00 held, so it is refused before any confirmation.
        pick(ShadowDialog.getLatestDialog(), R.id.rvCharge, 1);
        awaitToast("奖励金不足");
        click(exchange.findViewById(R.id.tvWaitForDiamond));
        pick(ShadowDialog.getLatestDialog(), R.id.rvCharge, 0);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvPositive));
        awaitToast("兑换成功");
        // Option 0 takes 10 of the 30.00 bonus, leaving 20.00, and credits 5 diamonds, so integral
        // goes from 0 to 5.
        Backend.await("the new bonus", () -> "20.00奖励金".equals(text(exchange, R.id.tvGiftCoupon)));
        assertEquals(5, me.integral);
    }

    /**
     * Subscriptions, from the balance screen: a running one is cancelled after the confirmation;
     * a cancelled one is renewed for a week's price.
     */
    @Test
    public void subscriptionCancelledThenRenewed() {
        User author = Backend.newUser("阿作", 2);
        AlbumTopicApi.Album album = new AlbumTopicApi.Album();
        // The album's price is 10 roses, the amount a renewal later takes from the subscriber.
        album.subscibeRose = 10;
        String momentId = server.albumTopic.add(author, "写真", Arrays.asList("p1", "p2", "p3", "p4", "p5", "p6"), album).momentId;
        User me = Backend.newUser("阿订", 1);
        me.integral = 50;
        AlbumTopicApi.Subscription running = new AlbumTopicApi.Subscription();
        running.subscibeId = server.data.newId();
        running.userId = me.userId;
        running.authorId = author.userId;
        running.momentId = momentId;
        running.rose = 10;
        running.start = System.currentTimeMillis();
        // The subscription is seeded as already running for a week from now, so the list opens on
        // an active row.
        running.end = running.start + TimeUnit.DAYS.toMillis(7);
        server.albumTopic.subscriptions.add(running);
        Backend.login(me);
        MineAccountActivity balance = launch(MineAccountActivity.class, new Intent());
        click(balance.findViewById(R.id.llSubscribeContainer));
        Activity subscriptions = nextNow(MySubscriptionsActivity.class);
        RecyclerView rows = subscriptions.findViewById(R.id.recyclerView);
        Backend.await("the subscription", () -> rows.getChildCount() == 1);
        assertEquals("阿作", text(rows.getChildAt(0), R.id.tvBeSubscribedNickname));
        // The running row's status text is kept so the renewal can be checked by that same text
        // returning.
        String status = text(rows.getChildAt(0), R.id.tvSubscribeStatus);

        click(rows.getChildAt(0));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvRenew));
        // tvRenew on a running subscription opens the cancel confirmation, and tvPositive confirms
        // it.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvPositive));
        Backend.await("the cancellation", () -> "已取消".equals(text(rows.getChildAt(0), R.id.tvSubscribeStatus)));
        // Cancelling refunds nothing and charges nothing: integral stays at 50.
        assertEquals(50, me.integral);

        click(rows.getChildAt(0));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvRenew));
        // On a cancelled row the same dialog offers ivRenew, which renews at once without a
        // further confirmation.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ivRenew));
        Backend.await("the renewal", () -> status.equals(text(rows.getChildAt(0), R.id.tvSubscribeStatus)));
        // The renewal takes the album's 10, from 50 down to 40.
        assertEquals(40, me.integral);
    }

    /**
     * Taps the withdrawal to Alipay until the screen answers as the condition says (it answers
     * once the binding and the options have come).
     */
    private static void withdrawToAliPay(Activity settle, BooleanSupplier answered) {
        // The tap is repeated on every poll because early taps can land before the binding and the
        // options have loaded and do nothing; polling stops at the first tap after which the
        // condition holds.
        Backend.await("the answer", () -> {
            click(settle.findViewById(R.id.llWithdrawAliPay));
            return answered.getAsBoolean();
        });
    }

    /**
     * Withdrawal: refused until an Alipay account is bound; then the bonus leaves, and the records
     * show the money paid out at the user's rate.
     */
    @Test
    public void withdrawalNeedsABoundAccount() {
        User me = Backend.newUser("阿提", 2);
        server.wallet.addBonus(me, new BigDecimal("30.00"));
        Backend.login(me);
        GiftCouponSummaryActivity summary = launch(GiftCouponSummaryActivity.class, new Intent());
        Backend.await("the rate", () -> "50.0%".equals(text(summary, R.id.tvRate)));
        click(summary.findViewById(R.id.tvSettleAccount));
        SettlementGiftActivity settle = nextNow(SettlementGiftActivity.class);
        assertEquals("30.00奖励金", text(settle, R.id.tvBonus));
        // With no Alipay account bound, a tap only brings the prompt to bind one in the settings.
        withdrawToAliPay(settle, () -> "请先在设置中绑定支付宝".equals(ShadowToast.getTextOfLatestToast()));

        // what Alipay's sign-in would bind in the settings (no Alipay app here)
        me.aliOpenId = "2088000000000001";
        // The settlement screen is opened again so it loads the newly bound account.
        click(summary.findViewById(R.id.tvSettleAccount));
        withdrawToAliPay(nextNow(SettlementGiftActivity.class), () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.rvCharge) != null
                && ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rvCharge)).getAdapter().getItemCount() > 0);
        pick(ShadowDialog.getLatestDialog(), R.id.rvCharge, 0);
        awaitToast("已申请提现，请注意查收");
        // Option 0 takes 10 of the 30.00 bonus, leaving 20.00.
        assertEquals("20.00", me.bonus);

        click(summary.findViewById(R.id.llSettleRecord));
        WithdrawalRecordActivity records = nextNow(WithdrawalRecordActivity.class);
        RecyclerView rows = records.findViewById(R.id.recyclerView);
        Backend.await("the withdrawal", () -> rows.getChildCount() == 1);
        assertEquals("提现到支付宝", text(rows.getChildAt(0), R.id.tvWithDrawType));
        // The record shows 10 bonus leaving and 0.50 paid out.
        assertEquals("+¥ 0.50", text(rows.getChildAt(0), R.id.tvMoney));
        assertEquals("-10奖励金", text(rows.getChildAt(0), R.id.tvBonus));
    }

    /**
     * The envelope rows of the records open the envelopes received or sent, under the total of the
     * records (not the row's amount): the receiver's list shows his share; the sender's his
     * envelope, which opens its details.
     */
    @Test
    public void envelopeRecordsOpenTheEnvelopeLists() {
        User me = Backend.newUser("阿发", 1);
        me.integral = 50;
        // spent and received before: the totals are more than the one envelope
        me.consumeIntegral = 5;
        User peer = Backend.newUser("阿收", 2);
        server.wallet.wallet(peer).income = new BigDecimal("5.50");
        Backend.login(me);
        String[] bonusId = new String[1];
        // The callback delivers the sent envelope's id; a one-element array holds it because a
        // lambda can only write through an effectively final reference.
        SendEnvelopeActivity.Companion.setCallback(bundle -> bonusId[0] = bundle.bonusId);
        SendEnvelopeActivity send = launch(SendEnvelopeActivity.class, new Intent().putExtra("targetId", peer.userId));
        ((EditText) send.findViewById(R.id.etMoney)).setText("10");
        click(send.findViewById(R.id.tvSend));
        Backend.await("the envelope sent", () -> bonusId[0] != null);

        Backend.login(peer);
        GiftCouponActivity wallet = launch(GiftCouponActivity.class, new Intent());
        // The receiver claims from the wallet screen; the claim shows a dialog that closes when it
        // completes.
        RedEnvelopeExecutor.get().pickUpEnvelope(wallet, bonusId[0]);
        Dialog claiming = ShadowDialog.getLatestDialog();
        // Both a closed claim dialog and a filled total are needed, since the wallet's figures
        // load independently of the claim.
        Backend.await("the claim and the wallet's account", () -> !claiming.isShowing() && !text(wallet, R.id.tvTotalCoupon).isEmpty());
        assertEquals("10.00", peer.bonus);
        // Received total is the 5.50 income seeded before plus this envelope's 10, giving 15.50,
        // while the row shows only ¥10.
        View received = envelopes(launch(GiftCouponActivity.class, new Intent()), R.id.llReceiveRecordContainer, "我一共收到", "15.50");
        assertEquals("¥10", text(received, R.id.tvContent));
        assertEquals("已领取", text(received, R.id.tvBonusStatus));

        Backend.login(me);
        // Sent total is the 5 consumed before plus this envelope's 10, giving 15.
        View sent = envelopes(launch(MineAccountActivity.class, new Intent()), R.id.llConsumeRecordContainer, "我一共送出了", "15");
        assertEquals("福利红包 ¥10", text(sent, R.id.tvContent));
        click(sent);
        nextNow(RedEnvelopeDetailsActivity.class);
    }

    /** From a wallet screen's record row, the envelope row's list of envelopes under its title and total: its one row. */
    private static View envelopes(Activity wallet, int recordsRow, String title, String total) {
        Backend.settle();
        click(wallet.findViewById(recordsRow));
        // Each wallet record row opens GiftCouponDetailActivity, whose list here has only the
        // envelope row.
        RecyclerView records = nextNow(GiftCouponDetailActivity.class).findViewById(R.id.recyclerView);
        Backend.await("the record", () -> records.getChildCount() == 1);
        click(records.getChildAt(0));
        BonusActivity list = nextNow(BonusActivity.class);
        // The title and total are those of all records, not of the one envelope, so they check the
        // figures seeded beyond it.
        assertEquals(title, ((CollapsingToolbarLayout) list.findViewById(R.id.collapsingToolbarLayout)).getTitle().toString());
        assertEquals(total, text(list, R.id.tvBonusIntegral));
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        Backend.await("the envelope", () -> rows.getChildCount() == 1);
        return rows.getChildAt(0);
    }
}
