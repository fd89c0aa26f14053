/*
 * Shows one page of the applicant list, filled from the reports that the host ApplyMemberActivity
 * already holds. The page type is read from arguments in init, so instances are made through
 * newInstance. lazyLoad passes the host's reports to show, which filters them into the list that
 * the adapter shares. bind then sets each row's buttons for the page and sends agree, refuse and
 * confirm-presence clicks back to the host's audit and confirmPresence.
 */
package com.lorvoro.social.ui.party

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorvoro.social.R
import com.lorvoro.social.manager.PageGuider
import com.lorvoro.social.tools.QImageLoader
import com.lorvoro.social.ui.party.bean.PartyBean
import com.lorvoro.social.ui.party.bean.SignState
import org.torletor.core.adapter.FastAdapter
import org.torletor.core.adapter.ViewHolder
import org.torletor.core.base.BaseFragment
import org.torletor.core.widgets.DataStateLayout

/**
 * Status codes that bind passes to the host's audit. They share numeric values with the page types
 * below but have a separate meaning.
 */
const val TYPE_APPLY_REVIEW_STATUS = 1          //审核中
const val TYPE_APPLY_AGREE_STATUS = 2           //同意
const val TYPE_APPLY_REFUSE_STATUS = 3           //拒绝
const val TYPE_APPLY_MEMBER_REVIEW = 1          //人员审核
const val TYPE_APPLY_MEMBER_AGREE = 2            //报名人员

/**
 * One page of [ApplyMemberActivity]: the applications under review ([TYPE_APPLY_MEMBER_REVIEW]),
 * which the publisher agrees to or refuses, or the members taken in ([TYPE_APPLY_MEMBER_AGREE]),
 * with their sign-in and the publisher's confirmation of their presence.
 */
class ApplyMemberFragment : BaseFragment() {

    /**
     * Holds the review page until init overwrites it from the arguments.
     */
    private var type = TYPE_APPLY_MEMBER_REVIEW
    /**
     * The adapter is built on this same list instance, so show refills it in place rather than
     * replacing it.
     */
    private val members = mutableListOf<PartyBean.Report>()
    private lateinit var adapter: FastAdapter<PartyBean.Report>

    override fun setLayoutResource(): Int = R.layout.fragment_apply_member

    override fun init() {
        // requireArguments throws when the fragment was not built with arguments. A missing key
        // reads as 0, which is not the review type, so show would use the member-page filter.
        type = requireArguments().getInt("type")
    }

    override fun initView() {
        adapter = object : FastAdapter<PartyBean.Report>(context, members, R.layout.item_apply_member) {
            override fun onBindHolderData(holder: ViewHolder, position: Int, item: PartyBean.Report) {
                bind(holder, item)
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@ApplyMemberFragment.adapter
        }
        // The loading state stays until show switches it to empty or content.
        requireView().findViewById<DataStateLayout>(R.id.stateLayout).showLoadingLayout()
    }

    override fun initData() {
    }

    /**
     * Does nothing if the host is not an ApplyMemberActivity or has no reports yet; the loading
     * layout then remains.
     */
    override fun lazyLoad() {
        (activity as? ApplyMemberActivity)?.reports?.let { show(it) }
    }

    /** Shows the reports that belong on this page. */
    fun show(reports: List<PartyBean.Report>) {
        // show can be called before the view exists, when the lateinit adapter and the layout are
        // not ready.
        if (view == null) return
        members.clear()
        members.addAll(reports.filter {
            // The review page keeps pending applications; the member page keeps agreed reports but
            // drops the publisher's own.
            if (type == TYPE_APPLY_MEMBER_REVIEW) it.isReviewing else it.isAgree && !it.isPublisher
        })
        adapter.notifyDataSetChanged()
        requireView().findViewById<DataStateLayout>(R.id.stateLayout).apply {
            if (members.isEmpty()) showEmptyLayout() else showContentLayout()
        }
    }

    private fun bind(holder: ViewHolder, report: PartyBean.Report) {
        // A hard cast, so the fragment throws if it is hosted by any other activity.
        val host = activity as ApplyMemberActivity
        QImageLoader.loadAvatar(holder.findViewById(R.id.ivAvatar), report.avatar)
        holder.text(R.id.tvNickname, report.nickname)
        holder.text(R.id.tvArriveTime, report.arriveTime?.let { "到场时间 $it" })
        holder.itemView.findViewById<View>(R.id.ivAvatar).setOnClickListener { PageGuider.userDetails(host, report.userId) }
        val review = type == TYPE_APPLY_MEMBER_REVIEW
        holder.setVisibility(R.id.tvAgree, if (review) View.VISIBLE else View.GONE)
        holder.setVisibility(R.id.tvRefuse, if (review) View.VISIBLE else View.GONE)
        holder.setVisibility(R.id.tvState, if (review) View.GONE else View.VISIBLE)
        // The presence button appears only on the member page, and only until the publisher has
        // confirmed that member.
        holder.setVisibility(R.id.tvConfirmPresence,
                if (review || report.isStarterConfirmPresence) View.GONE else View.VISIBLE)
        holder.itemView.findViewById<View>(R.id.tvAgree).setOnClickListener { host.audit(report, TYPE_APPLY_AGREE_STATUS) }
        holder.itemView.findViewById<View>(R.id.tvRefuse).setOnClickListener { host.audit(report, TYPE_APPLY_REFUSE_STATUS) }
        holder.itemView.findViewById<View>(R.id.tvConfirmPresence).setOnClickListener { host.confirmPresence(report) }
        // Confirmation takes priority over sign-in, so a late sign-in that is already confirmed
        // shows the confirmed text.
        holder.text(R.id.tvState, when {
            report.isStarterConfirmPresence -> "已确认到场"
            report.reportConfirm == SignState.TYPE_LATE_SIGN_IN -> "迟到签到"
            report.reportConfirm == SignState.TYPE_NORMAL_SIGN_IN -> "准时签到"
            else -> "未签到"
        })
    }

    companion object {
        @JvmStatic
        fun newInstance(type: Int): ApplyMemberFragment {
            return ApplyMemberFragment().apply {
                arguments = Bundle().apply { putInt("type", type) }
            }
        }
    }
}
