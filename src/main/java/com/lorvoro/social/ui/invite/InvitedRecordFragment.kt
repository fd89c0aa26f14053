/*
 * Lists users tied to the current user's invitations one page at a time, for the type passed to
 * newInstance, and shows a tip with the bonus percentage. PageHelper owns the shared users list,
 * the page number and the loading, empty and error states, and the fragment asks the presenter for
 * pageHelper.page. The presenter's answer arrives in onGetInvitedUserInfo and goes to
 * handleResultData, which works on the same users list the adapter reads; the adapter is then told
 * to redraw. initView must run before initData, because the adapter is built from the users list
 * that initView creates.
 */
package com.lorvoro.social.ui.invite

import android.os.Bundle
import android.text.Html
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lorvoro.social.R
import com.lorvoro.social.bean.user.UserBean
import com.lorvoro.social.kotlin.support.dip2px
import com.lorvoro.social.manager.config.ServerConfigData
import com.lorvoro.social.tools.QImageLoader
import com.lorvoro.social.tools.recylcerview.LinearSpaceItemDecoration
import com.lorvoro.social.ui.invite.components.InviteContract
import com.lorvoro.social.ui.invite.components.InvitedRecordViewPresenter
import com.lorvoro.social.widgets.PageHelper
import com.scwang.smart.refresh.layout.api.RefreshLayout

import java.math.BigDecimal

import kotlinx.android.synthetic.main.fragment_invited_record.*

import org.torletor.core.adapter.FastAdapter
import org.torletor.core.adapter.ViewHolder
import org.torletor.core.base.mvp.BaseMvpFragment

/**
 * 邀请记录列表，按 type 区分已邀请与未登录用户
 */
class InvitedRecordFragment : BaseMvpFragment<InviteContract.InvitedRecordView, InvitedRecordViewPresenter>(),
    InviteContract.InvitedRecordView {
    companion object {
        @JvmStatic
        fun newInstance(type: Int): InvitedRecordFragment {
            // The type travels in the arguments bundle so that onCreate can read it back,
            // including after the fragment is recreated.
            val fragment = InvitedRecordFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }

    }

    private var type = TYPE_INVITED

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments the type stays TYPE_INVITED; if the bundle lacks the key, getInt
        // returns 0.
        arguments?.let {
            type = it.getInt("type")
        }
    }

    override fun createPresenter(): InvitedRecordViewPresenter {
        return InvitedRecordViewPresenter()
    }

    override fun setLayoutResource(): Int {
        return R.layout.fragment_invited_record
    }

    override fun initView() {
        users = mutableListOf()
        pageHelper = PageHelper.inject(this)
        pageHelper.setDataList(users)
                .setupDataStateLayout(stateLayout)
                .setupRefreshLayout(refreshLayout)
                .setOnRefreshListener(object : PageHelper.OnRefreshListener {
                    // Refresh and load more both request pageHelper.page as it currently stands;
                    // PageHelper decides how each case moves that page number.
                    override fun onRefresh(it: RefreshLayout) {
                        getInviteFriends()
                    }
                })
                .setOnLoadMoreListener(object :PageHelper.OnLoadMoreListener{
                    override fun onLoadMore(it: RefreshLayout) {
                        getInviteFriends()
                    }
                })
                .setOnTryAgainListener(object :PageHelper.OnTryAgainListener{
                    override fun onTryAgain() {
                        lazyLoad()
                    }
                })
                .setShowErrorLayoutCondition(object : PageHelper.ShowErrorLayoutCondition{
                    // Only a failure while on the first page is allowed to switch to the error
                    // layout.
                    override fun needShowError(): Boolean {
                        return pageHelper.page == 1
                    }
                })

        val bonusName = ServerConfigData.bonusName
        // The configured scale is turned into a percentage through BigDecimal and then into a
        // Double for the text, so a scale of 0.05 becomes 5.0 and the tip reads 5.0%.
        val bonusPercent = BigDecimal(ServerConfigData.inviteBonusScale).multiply(BigDecimal("100")).toDouble()


        tvTips.text = Html.fromHtml("邀请好友加入Q+，可获得好友充值额度<b><font color='#FFDE03'>${bonusPercent}%</font></b>的${bonusName}奖励<br><br>")

    }

    override fun initData() {

        adapter = object : FastAdapter<UserBean>(context, users, R.layout.item_invite_friends) {
            override fun onBindHolderData(holder: ViewHolder, position: Int, userBean: UserBean) {
                QImageLoader.loadAvatar(holder.findViewById(R.id.iv_avatar) as ImageView, userBean.avatar)
                holder.text(R.id.tv_name, userBean.nickname)
            }
        }

        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(LinearSpaceItemDecoration(RecyclerView.VERTICAL, 0, 6f.dip2px(), false))
        recyclerView.adapter = adapter
    }

    override fun lazyLoad() {
        // The loading layout covers the first request; try-again also calls lazyLoad, so a retry
        // shows it again.
        stateLayout.showLoadingLayout()
        getInviteFriends()
    }

    private fun getInviteFriends(){
        presenter.getInviteFriends(pageHelper.page, type)
    }

    override fun onGetInvitedUserInfo(userBeans: MutableList<UserBean>?) {
        pageHelper.handleResultData(userBeans, object :PageHelper.OnHandleCompletedCallback{
            override fun onHandleCompleted() {
                adapter.notifyDataSetChanged()
            }
        })
    }

    lateinit var users: MutableList<UserBean>

    lateinit var adapter: FastAdapter<UserBean>
    lateinit var pageHelper: PageHelper<UserBean>
}
