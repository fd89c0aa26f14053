/*
 * Pages through gift money records for a sent or a received view, chosen by a pageType extra and
 * tested by isSentGift. The launch can also pass an Account, whose totals and an icon fill the
 * header. records is the one list given to both the PageHelper and the MoneyRecordAdapter.
 * Refresh, load-more and try-again all end in getGiftConsumeList, and onGetGiftListSuccess gives
 * each page to the helper, whose callback then refreshes the adapter.
 */
package com.lorvoro.social.ui.home.home5.components.giftcoupon;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.lorvoro.social.R;
import com.lorvoro.social.manager.config.ServerConfigData;
import com.lorvoro.social.tools.QImageLoader;
import com.lorvoro.social.tools.recylcerview.LinearSpaceItemDecoration;
import com.lorvoro.social.ui.home.home5.adapter.record.MoneyRecordAdapter;
import com.lorvoro.social.ui.home.home5.components.beans.Account;
import com.lorvoro.social.ui.home.home5.components.beans.MoneyRecord;
import com.lorvoro.social.ui.home.home5.components.contracts.Home5Contract;
import com.lorvoro.social.ui.home.home5.components.presenters.GiftPresenter;
import com.lorvoro.social.widgets.PageHelper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.torletor.core.adapter.FastAdapter;
import org.torletor.core.base.mvp.BaseMvpActivity;
import org.torletor.core.tools.DimensionHelper;
import org.torletor.core.widgets.DataStateLayout;

public class GiftCouponDetailActivity extends BaseMvpActivity<Home5Contract.GiftView, GiftPresenter> implements Home5Contract.GiftView {
    private int pageType;
    /**
     * Row data; the same object is handed to the page helper and to recordAdapter.
     */
    List<MoneyRecord> records = new ArrayList<>();
    @BindView(R.id.stateLayout)
    DataStateLayout stateLayout;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.collapsingToolbarLayout)
    CollapsingToolbarLayout collapsingToolbarLayout;

    @BindView(R.id.tvGiftIntegral)
    TextView tvGiftIntegral;

    @BindView(R.id.ivIcon)
    ImageView ivIcon;

    PageHelper<MoneyRecord> pageHelper;
    private FastAdapter<MoneyRecord> adapter;

    private MoneyRecordAdapter recordAdapter;
    /**
     * Read from the launch extras; it stays null if none was passed.
     */
    Account account = null ;
    /**
     * The extra keys must match the ones read in init; pageType should be a MoneyRecord type
     * constant.
     */
    public static void start(Context context, Account params, int pageType){
        Intent intent = new Intent();
        intent.putExtra("pageType",pageType);
        intent.putExtra("account", params);
        intent.setClass(context, GiftCouponDetailActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected void init() {
        super.init();
        Intent intent = getIntent();
        pageType = intent.getIntExtra("pageType", 0);
        account = (Account) intent.getSerializableExtra("account");
        pageHelper = PageHelper.inject(this);
        // Each setter returns the helper, which allows this chain; the error-layout condition is
        // true only while getPage() is 1.
        pageHelper.setDataList(records)
                .setupDataStateLayout(stateLayout)
                .setupRefreshLayout(refreshLayout)
                .setOnRefreshListener(refreshLayout -> getGiftConsumeList())
                .setOnLoadMoreListener(refreshLayout -> getGiftConsumeList())
                .setShowErrorLayoutCondition(()-> pageHelper.getPage() == 1)
                .setOnTryAgainListener(()-> initData());
    }
    @Override
    protected GiftPresenter createPresenter() {
        return new GiftPresenter();
    }

    @Override
    protected int setContentLayoutRes() {
        return R.layout.activity_gift_coupon_detail;
    }

    @Override
    protected void initView() {
        setLayoutView();
        // Rows are drawn by MoneyRecordAdapter over records, and onGetGiftListSuccess notifies
        // this same instance.
        recordAdapter = new MoneyRecordAdapter(records);
        recyclerView.addItemDecoration(new LinearSpaceItemDecoration(LinearLayoutManager.VERTICAL,0, DimensionHelper.dip2px(10),false));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(recordAdapter);
    }

    private void setLayoutView(){
        String consumeName = ServerConfigData.integralName;
        String bonusName = ServerConfigData.bonusName;
        // The sent view names the configured integral unit and the received view names the bonus
        // unit; the title is set even when there is no Account.
        collapsingToolbarLayout.setTitle(isSentGift() ? "一共送出的"+consumeName : "一共收到的"+bonusName);
        // Without an Account, the amount and the icon keep their layout defaults.
        if(account == null)return;
        // The sent view shows totalConsumeIntegral and every other pageType shows totalIncome; the
        // icon below follows the same choice.
        tvGiftIntegral.setText(isSentGift()?account.totalConsumeIntegral : account.totalIncome);
        QImageLoader.loadOriginal(ivIcon, isSentGift()? ServerConfigData.consumeIntegralIcon :ServerConfigData.bonusIcon);

    }

    /**
     * Only TYPE_SENT_GIFT counts as sent; every other pageType value takes the received branch.
     */
    public boolean isSentGift(){
        return pageType == MoneyRecord.TYPE_SENT_GIFT;
    }

    private void getGiftConsumeList(){
        // Both directions use one presenter call, and pageType in the request tells them apart.
        getPresenter().getGiftConsumeList(pageHelper.getPage(), pageType);
    }
    @Override
    public void onGetGiftListSuccess(List<MoneyRecord> data) {
        // The page goes to the helper, and a full recordAdapter refresh runs as its callback.
        pageHelper.handleResultData(data, ()-> recordAdapter.notifyDataSetChanged());
    }
    @Override
    protected void initData() {
        // Shows the loading layout first, then sends the request; this is also the try-again
        // action.
        stateLayout.showLoadingLayout();
        getGiftConsumeList();
    }
}
