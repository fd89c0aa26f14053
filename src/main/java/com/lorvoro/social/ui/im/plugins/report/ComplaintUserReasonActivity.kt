/*
 * Lists the complaint reasons provided by ServerComplaintReason, so the user can pick one when
 * complaining about a user. The userId is passed in as an extra by start. Tapping a row opens
 * ComplaintUserActivity with that row's reason and the same userId, then closes this screen, so
 * going back skips the reason list.
 */
package com.lorvoro.social.ui.im.plugins.report

import android.content.Context
import android.content.Intent
import com.lorvoro.social.R
import com.lorvoro.social.kotlin.support.fastClickDetect
import com.lorvoro.social.manager.config.ServerComplaintReason
import kotlinx.android.synthetic.main.activity_complaint_user_reason.*
import org.torletor.core.adapter.FastAdapter
import org.torletor.core.adapter.ViewHolder
import org.torletor.core.base.BaseActivity
import org.torletor.core.base.NoScrollLinearLayoutManager

class ComplaintUserReasonActivity : BaseActivity() {
    private lateinit var userId: String

    companion object {
        @JvmStatic
        fun start(context: Context, userId: String) {
            val intent = Intent(context, ComplaintUserReasonActivity::class.java)
            intent.putExtra("userId", userId)
            context.startActivity(intent)
        }
    }

    override fun init() {
        // The !! throws if the extra is missing; start always supplies it.
        userId = intent.getStringExtra("userId")!!
    }

    override fun setContentLayoutRes(): Int = R.layout.activity_complaint_user_reason

    override fun initView() {
        rvComplaintReason.layoutManager = NoScrollLinearLayoutManager(this)
        // The reason list is read once, when the adapter is built, and later changes on the server
        // side are not shown until the screen is recreated.
        rvComplaintReason.adapter = object : FastAdapter<String>(this, ServerComplaintReason.getComplaintUserReasons(), R.layout.item_complaint_user_reason) {
            override fun onHolderCreated(holder: ViewHolder) {
                // The listener is attached once per holder, so the position is read at click time
                // through adapterPosition instead of being captured, which keeps it right when
                // holders are rebound.
                holder.itemView.setOnClickListener {
                    fastClickDetect {
                        ComplaintUserActivity.start(this@ComplaintUserReasonActivity, dataList[holder.adapterPosition], userId)
                        // This screen finishes after launching the next one, so it does not stay
                        // on the back stack.
                        finish()
                    }
                }
            }

            override fun onBindHolderData(holder: ViewHolder, position: Int, data: String) {
                holder.text(R.id.tvReason, data)
            }
        }
    }

    override fun initData() {

    }
}
