/*
 * Shows the signed-in user's subscriptions as a paged list and lets each one be renewed or
 * cancelled through dialogs. init hands one list object to PageHelper, and initView later builds
 * the adapter over that same list, so init must run before initView. Pull-to-refresh, load-more
 * and first load all request PageHelper's current page from the presenter. The presenter answers
 * in onGetSubscribeList, where PageHelper takes the rows and the adapter is redrawn. After a renew
 * or cancel call returns, the refresh layout is auto-refreshed so the list reloads.
 */
package com.lorvoro.social.ui.home.home5.components.giftcoupon

import android.app.Dialog
import android.content.Context
import android.text.Html

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lorvoro.social.R
import com.lorvoro.social.manager.config.ServerConfigData
import com.lorvoro.social.tools.QImageLoader
import com.lorvoro.social.tools.interfaces.Callback1
import com.lorvoro.social.tools.recylcerview.LinearSpaceItemDecoration
import com.lorvoro.social.ui.home.home3.dialog.QAlertDialog
import com.lorvoro.social.ui.home.home5.components.beans.SubscribeItemBean
import com.lorvoro.social.ui.home.home5.components.contracts.Home5Contract
import com.lorvoro.social.ui.home.home5.components.presenters.SubscribePresenter
import com.lorvoro.social.ui.home.home5.dialog.EnsureRenewDialog
import com.lorvoro.social.ui.home.home5.dialog.RenewSubscriptionDialog
import com.lorvoro.social.widgets.PageHelper
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout

import org.torletor.core.adapter.FastAdapter
import org.torletor.core.adapter.ViewHolder
import org.torletor.core.base.mvp.BaseMvpActivity
import org.torletor.core.tools.DimensionHelper
import org.torletor.core.widgets.DataStateLayout

class MySubscriptionsActivity: BaseMvpActivity<Home5Contract.SubscribeView, SubscribePresenter>(),Home5Contract.SubscribeView {

    companion object {
        @JvmStatic
        fun start(context: Context){
            context.startActivity(android.content.Intent(context, MySubscriptionsActivity::class.java));
        }
    }

    override fun setContentLayoutRes(): Int {
        return R.layout.activity_my_subscriptions
    }

    override fun createPresenter(): SubscribePresenter {
        return SubscribePresenter()
    }


    lateinit var adapter: FastAdapter<SubscribeItemBean>
    lateinit var pageHelper: PageHelper<SubscribeItemBean>
    /**
     * The same object is given to PageHelper in init and to the adapter in initView, so both read
     * the same rows; assigning a new list after init would leave one of them on the old object.
     */
    lateinit var subscribeList:List<SubscribeItemBean>

    override fun init() {
        super.init()
        subscribeList = ArrayList()
        pageHelper = PageHelper.inject(this)
        pageHelper.setDataList(subscribeList)
        pageHelper.setupDataStateLayout(findViewById(R.id.stateLayout))
        pageHelper.setupRefreshLayout(findViewById(R.id.refreshLayout))
        // Refresh and load-more run the same request; which page is fetched comes only from
        // pageHelper.page at call time.
        pageHelper.setOnRefreshListener(object : PageHelper.OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                getSubscribeList()
            }
        })
        pageHelper.setOnLoadMoreListener(object : PageHelper.OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                getSubscribeList()
            }
        })

        // Try-again goes through initData, so the loading state is shown again before the request.
        pageHelper.setOnTryAgainListener(object : PageHelper.OnTryAgainListener {
            override fun onTryAgain() {
                initData()
            }
        })

        pageHelper.setShowEmptyLayoutCondition(object : PageHelper.ShowEmptyLayoutCondition {
            override fun needShowEmpty(): Boolean {
                // Returns true only while the helper is on page 1, so an empty answer to a later
                // page does not swap the list for the empty layout.
                return pageHelper.page == 1
            }
        })


    }

    override fun initView() {
        adapter = object : FastAdapter<SubscribeItemBean>(this,subscribeList,R.layout.item_subscribe_reward_status){
            override fun onBindHolderData(holder: ViewHolder, position: Int, itemBean: SubscribeItemBean) {
                QImageLoader.loadAvatar(holder.findViewById(R.id.ivAvatar),itemBean.subscibeAvatar)
                // The amount is wrapped in <big> so Html.fromHtml renders it larger than the
                // integral name and the "/周" suffix that follow it.
                var content = String.format("<big>${itemBean.consumeRose}</big>${ServerConfigData.integralName}/周")
                 holder.text(R.id.tvSubscribeRose, Html.fromHtml(content))
                holder.text(R.id.tvBeSubscribedNickname, itemBean.subscibeNickname)

                holder.text(R.id.tvSubscribeStatus, itemBean.subscribeStatusText)
                // dates are shown without their time part
                holder.text(R.id.tvSubscribeTime, itemBean.startTime.substring(0,itemBean.startTime.lastIndexOf(" ")))

                // Like the start time, keeps only the text before the last space.
                holder.text(R.id.tvEndTime, itemBean.endTime.substring(0,itemBean.endTime.lastIndexOf(" ")))
            }

            // The click listener and the fixed icon are set once per holder rather than on every
            // bind, since neither depends on the row's data.
            override fun onHolderCreated(holder: ViewHolder) {
                holder.itemView.setOnClickListener {
                    operateSubscribe(holder)
                }
                QImageLoader.loadOriginal(holder.findViewById(R.id.ivIcon), ServerConfigData.consumeIntegralIcon)

            }

            private fun operateSubscribe(holder: ViewHolder) {
               // The row is looked up from adapterPosition when the click happens, not when the
               // holder is created, because holders are reused for other rows.
               var bean = subscribeList!![holder.adapterPosition]
                RenewSubscriptionDialog.Builder(holder.itemView.context).setInfo(bean).setContent(bean.content).setCallBack(object :
                    RenewSubscriptionDialog.CallBack {
                    override fun callback(dialog: Dialog) {
                        dialog.dismiss()
                        // If the item is not currently subscribed, the flow asks for renewal
                        // confirmation and calls subscribeAlbum; otherwise it asks to confirm and
                        // calls cancelSubscribe.
                        if(!bean.isSubscribeStatus){
                            EnsureRenewDialog.Builder(this@MySubscriptionsActivity).setData(bean).setCallBack(object:EnsureRenewDialog.CallBack{
                                override fun callback(dialog: Dialog) {
                                    dialog.dismiss()
                                    presenter.subscribeAlbum(bean.momentId, object :Callback1<Boolean>{
                                        override fun callback(t: Boolean) {
                                            // Refreshes from the first page whatever the
                                            // Boolean result is.
                                            (findViewById(R.id.refreshLayout) as SmartRefreshLayout).autoRefresh()
                                        }
                                    })
                                }

                            }).show()

                        } else{
                            QAlertDialog.Builder(this@MySubscriptionsActivity.context!!)
                                .setTitle("取消订阅")
                                .setContent("确定取消订阅？")
                                .setPositiveButton {
                                    it.dismiss()
                                    // As in the renew branch, the list reloads whatever Boolean
                                    // comes back.
                                    presenter.cancelSubscribe(bean.momentId, object :Callback1<Boolean>{
                                        override fun callback(t: Boolean) {
                                            (findViewById(R.id.refreshLayout) as SmartRefreshLayout).autoRefresh()
                                        }
                                    })
                                }
                                .show()
                        }

                    }
                }).show()
            }
        }

        // The same RecyclerView gets its adapter, its vertical LinearLayoutManager and 10dp
        // spacing between items in the three blocks below.
        with(findViewById(R.id.recyclerView) as RecyclerView){
            this.adapter = this@MySubscriptionsActivity.adapter
        }

        with(findViewById(R.id.recyclerView) as RecyclerView){
            layoutManager = LinearLayoutManager(this@MySubscriptionsActivity)

        }

        with(findViewById(R.id.recyclerView) as RecyclerView){
            addItemDecoration(
                LinearSpaceItemDecoration(
                RecyclerView.VERTICAL,
                0,
                DimensionHelper.dip2px(10f),
                false
            )
            )

        }

    }

    /**
     * Used both for the first load and for try-again; the state layout shows loading until
     * PageHelper handles the result.
     */
    override fun initData() {
        with(findViewById(R.id.stateLayout) as DataStateLayout){
            showLoadingLayout()
        }

        getSubscribeList()
    }


    private fun getSubscribeList(){
        // The presenter answers asynchronously through onGetSubscribeList, not through a return
        // value.
        presenter.getMySubscribeList(pageHelper.page)
    }

    /**
     * The response may be null; it is handed to PageHelper unchanged. notifyDataSetChanged runs
     * only in the completion callback, after PageHelper has dealt with the shared list, so the
     * adapter redraws from its updated contents.
     */
    override fun onGetSubscribeList(response: List<SubscribeItemBean>?) {
        pageHelper.handleResultData(response,object :PageHelper.OnHandleCompletedCallback{
            override fun onHandleCompleted() {
                adapter.notifyDataSetChanged()
            }
        })
    }

}
