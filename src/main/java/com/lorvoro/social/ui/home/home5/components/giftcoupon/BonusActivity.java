/*
 * Lists the red-envelope bonuses the user sent or received, with one screen class serving both
 * directions. The launch extras fix a pageType, and isSentBonus uses it to choose the title, the
 * row layout, the row text and which presenter call fetches pages. One list object is handed to
 * both the PageHelper and the FastAdapter. The helper drives loading, refresh and load-more
 * through getBonusList, and onGetBonusListSuccess passes each result page back to the helper,
 * whose callback refreshes the adapter. Tapping a row opens the envelope details for that row's
 * bonusId.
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
import com.lorvoro.social.tools.QImageLoader;
import com.lorvoro.social.tools.recylcerview.LinearSpaceItemDecoration;
import com.lorvoro.social.ui.home.home5.components.beans.BonusBean;
import com.lorvoro.social.ui.home.home5.components.beans.MoneyRecord;
import com.lorvoro.social.ui.home.home5.components.contracts.Home5Contract;
import com.lorvoro.social.ui.home.home5.components.presenters.BonusPresenter;
import com.lorvoro.social.ui.im.plugins.envelope.RedEnvelopeDetailsActivity;
import com.lorvoro.social.widgets.PageHelper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.torletor.core.adapter.FastAdapter;
import org.torletor.core.adapter.ViewHolder;
import org.torletor.core.base.mvp.BaseMvpActivity;
import org.torletor.core.tools.DimensionHelper;
import org.torletor.core.widgets.DataStateLayout;

public class BonusActivity extends BaseMvpActivity<Home5Contract.BonusView, BonusPresenter> implements Home5Contract.BonusView {

    @BindView(R.id.stateLayout)
    DataStateLayout stateLayout;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.collapsingToolbarLayout)
    CollapsingToolbarLayout collapsingToolbarLayout;

    @BindView(R.id.tvBonusIntegral)
    TextView tvBonusIntegral;

    /**
     * Header total, passed in as display text and set verbatim in initView.
     */
    private String bonusIntegral;
    /**
     * Compared with MoneyRecord.TYPE_SENT_BONUS by isSentBonus, and also forwarded to getSendBonus
     * as the request type.
     */
    private int pageType;
    /**
     * Row data; the same object is given to the page helper and to the adapter.
     */
    private List<BonusBean> bonus = new ArrayList<>();
    PageHelper<BonusBean> pageHelper;
    private FastAdapter<BonusBean> adapter;

    /**
     * The extra keys must match the ones read in init; type should be a MoneyRecord type constant
     * such as TYPE_SENT_BONUS.
     */
    public static void start(Context context, String bonusIntegral, int type){
        Intent intent = new Intent();
        intent.putExtra("bonusIntegral", bonusIntegral);
        intent.putExtra("pageType", type);
        intent.setClass(context, BonusActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected void init() {
        super.init();
        bonusIntegral = getIntent().getStringExtra("bonusIntegral");
        // Defaults to 0 when the extra is absent.
        pageType = getIntent().getIntExtra("pageType", 0);

        pageHelper = PageHelper.inject(this);
        pageHelper.setDataList(bonus);

        pageHelper.setupDataStateLayout(stateLayout);
        pageHelper.setupRefreshLayout(refreshLayout);
        // The condition lambda answers true only while getPage() is 1, so a failure on a later
        // page does not satisfy it.
        pageHelper.setShowErrorLayoutCondition(()-> pageHelper.getPage() == 1);
        pageHelper.setOnTryAgainListener(() -> initData());
        // Refresh and load-more run the same request, and the page fetched comes only from
        // pageHelper.getPage() at call time.
        pageHelper.setOnRefreshListener(refreshLayout -> getBonusList());
        pageHelper.setOnLoadMoreListener(refreshLayout -> getBonusList());
    }
    @Override
    protected BonusPresenter createPresenter() {
        return new BonusPresenter();
    }

    @Override
    protected int setContentLayoutRes() {
        return R.layout.activity_bonus;
    }

    @Override
    protected void initView() {
        tvBonusIntegral.setText(bonusIntegral);
        // The title wording follows the direction, with one phrase for sent and one for received.
        collapsingToolbarLayout.setTitle(isSentBonus() ? "我一共送出了" : "我一共收到");

        // The row layout is chosen once here; pageType is not changed anywhere else in this class,
        // so one layout serves every row.
        adapter = new FastAdapter<BonusBean>(this, bonus, isSentBonus() ? R.layout.item_sent_bonus : R.layout.item_receive_bonus) {
            @Override
            protected void onBindHolderData(ViewHolder holder, int position, BonusBean bonusBean) {
                BonusActivity.this.showEnvelope(holder, bonusBean);

                // Keeps the text between the first '-' and the last space of createTime; for the
                // shape yyyy-MM-dd HH:mm:ss this leaves MM-dd.
                holder.text(R.id.tvTime, bonusBean.createTime.substring(bonusBean.createTime.indexOf("-") + 1, bonusBean.createTime.lastIndexOf(" ")));
            }

            @Override
            protected void onHolderCreated(ViewHolder holder) {
                holder.itemView.setOnClickListener(view -> {
                    // The position is read at click time rather than captured at creation, because
                    // a holder is reused for different rows.
                    RedEnvelopeDetailsActivity.start(view.getContext(), getDataList().get(holder.getAdapterPosition()).bonusId);
                });
            }
        };
        recyclerView.addItemDecoration(new LinearSpaceItemDecoration(LinearLayoutManager.VERTICAL,0, DimensionHelper.dip2px(10),false));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    public boolean isSentBonus(){
        return pageType == MoneyRecord.TYPE_SENT_BONUS;
    }

    /**
     * Fills the amount and status and, for received rows, the sender avatar. Daily bonuses get a
     * fixed daily label and always the group status. Other bonuses carry a label only in sent mode
     * and pick the private or group status by isPrivateBonus. Sent rows show data.bonus and
     * received rows show data.receiveBonus, so a received non-daily row with receiveBonus 5 reads
     * ¥5.
     */
    private void showEnvelope(ViewHolder holder, BonusBean data){
        if(data.isDailyBonus()){
            holder.text(R.id.tvContent, String.format("每日红包 ¥%s",  isSentBonus() ? data.bonus : data.receiveBonus));
            holder.text(R.id.tvBonusStatus, data.getGroupBonusStatus());
        }else {
            holder.text(R.id.tvContent, String.format("%s¥%s",  isSentBonus() ? "福利红包 " : "", isSentBonus() ? data.bonus : data.receiveBonus));
            holder.text(R.id.tvBonusStatus, data.isPrivateBonus() ? data.getBonusStatus() : data.getGroupBonusStatus());
        }
        if(!isSentBonus()){
            // Only the received path looks up ivUserIcon.
            ImageView imageView = holder.findViewById(R.id.ivUserIcon);
            QImageLoader.loadAvatar(imageView, data.senderAvatar);
        }
    }

    /**
     * Sent lists pass pageType along with the page; received lists send only the page.
     */
    private void getBonusList(){
        if(isSentBonus()){
            getPresenter().getSendBonus(pageHelper.getPage(), pageType);
        }else{
            getPresenter().getReceiveBonus(pageHelper.getPage());
        }
    }

    @Override
    protected void initData() {
        // Shows the loading layout first, then sends the request; init also registers this as the
        // try-again action.
        stateLayout.showLoadingLayout();
        getBonusList();
    }

    @Override
    public void onGetBonusListSuccess(List<BonusBean> data) {
        // The page goes to the helper, and a full adapter refresh runs as its callback.
        pageHelper.handleResultData(data, () -> adapter.notifyDataSetChanged());
    }
}
