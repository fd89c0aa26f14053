/*
 * Holds a party's reports for two ApplyMemberFragment pages, one of each type, and takes the audit
 * and presence actions those pages send. The reports that came with the party are shown first.
 * initData then asks the presenter for the current list, and every success replaces the list and
 * pushes it to both pages. A PartyApplyEvent on the main thread starts the same request again.
 */
package com.lorvoro.social.ui.party

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.lorvoro.social.R
import com.lorvoro.social.events.PartyApplyEvent
import com.lorvoro.social.ui.party.bean.PartyBean
import com.lorvoro.social.ui.party.components.ApplyPartyPresenter
import com.lorvoro.social.ui.party.components.PartyContract
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.torletor.core.adapter.GeneralFragmentPagerAdapter
import org.torletor.core.base.mvp.BaseMvpActivity

/**
 * 报名人员: the publisher reviews the applications to a party and confirms the members' presence,
 * on the two pages of [ApplyMemberFragment]. Each audit or confirmation reloads the reports.
 */
class ApplyMemberActivity : BaseMvpActivity<PartyContract.ApplyPartyView, ApplyPartyPresenter>(), PartyContract.ApplyPartyView {

    private lateinit var activityId: String
    /**
     * The order matches the tab titles given to the pager adapter.
     */
    private lateinit var pages: List<ApplyMemberFragment>

    /** The reports last loaded, starting with those of the detail that opened this screen. */
    var reports: List<PartyBean.Report> = emptyList()
        private set

    companion object {
        @JvmStatic
        fun start(context: Context, activityId: String, partyBean: PartyBean) {
            context.startActivity(Intent(context, ApplyMemberActivity::class.java)
                    .putExtra("activityId", activityId)
                    .putExtra("partyBean", partyBean))
        }
    }

    override fun createPresenter(): ApplyPartyPresenter = ApplyPartyPresenter()

    override fun setContentLayoutRes(): Int = R.layout.activity_apply_member

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so events reach onEvent for the
        // activity's whole life.
        EventBus.getDefault().register(this)
    }

    override fun init() {
        super.init()
        // start() always supplies this extra; when it is missing, !! throws.
        activityId = intent.getStringExtra("activityId")!!
        (intent.getSerializableExtra("partyBean") as PartyBean?)?.reports?.let { reports = it }
    }

    override fun initView() {
        pages = listOf(ApplyMemberFragment.newInstance(TYPE_APPLY_MEMBER_REVIEW),
                ApplyMemberFragment.newInstance(TYPE_APPLY_MEMBER_AGREE))
        findViewById<ViewPager>(R.id.viewPager).apply {
            // Every page stays attached beside the current one, so both pages are kept while
            // show() pushes new reports.
            offscreenPageLimit = pages.size
            adapter = GeneralFragmentPagerAdapter(supportFragmentManager, pages, listOf("人员审核", "报名人员"))
        }
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById(R.id.viewPager))
    }

    override fun initData() {
        presenter.getApplyMember(activityId)
    }

    override fun onGetApplyMemberSuccess(partyMembers: MutableList<PartyBean.Report>?) {
        // A null list from the presenter clears both pages instead of keeping the old reports.
        reports = partyMembers ?: emptyList()
        pages.forEach { it.show(reports) }
    }

    fun audit(report: PartyBean.Report, status: Int) {
        // report.userId names the applicant; the status goes to the presenter unchanged.
        presenter.auditReportMember(activityId, report.userId, status)
    }

    fun confirmPresence(report: PartyBean.Report) {
        presenter.confirmPresence(activityId, report.userId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PartyApplyEvent) {
        // Reloads the whole list instead of changing only the affected report.
        presenter.getApplyMember(activityId)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
