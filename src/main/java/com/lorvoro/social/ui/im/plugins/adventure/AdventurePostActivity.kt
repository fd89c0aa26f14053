/*
 * Collects the details of a truth-or-dare red envelope (amount, recipient count and punishment
 * count), checks them, and posts them through the presenter. When the presenter's callback runs,
 * its result is sent to the club's group conversation on a background task, and the screen closes.
 * The start helper writes four extras, and init reads them back under the same keys. The steppers
 * and the confirm button all read and write the same count fields.
 */
package com.lorvoro.social.ui.im.plugins.adventure

import android.content.Context
import android.content.Intent

import com.lorvoro.social.R
import com.lorvoro.social.kotlin.support.doAsync
import com.lorvoro.social.kotlin.support.toInt
import com.lorvoro.social.kotlin.support.toIntSafely
import com.lorvoro.social.manager.config.ServerConfigData
import com.lorvoro.social.manager.im.QIMManager
import com.lorvoro.social.tools.QImageLoader
import com.lorvoro.social.ui.club.utils.Clubs
import com.lorvoro.social.ui.im.components.AdventurePostPresenter
import com.lorvoro.social.ui.im.components.IMContract

import io.rong.imlib.model.Conversation

import kotlinx.android.synthetic.main.activity_adventure_post.*

import org.torletor.core.base.mvp.BaseMvpActivity
import org.torletor.core.tools.ToastHelper

class AdventurePostActivity : BaseMvpActivity<IMContract.AdventurePostView, AdventurePostPresenter>(), IMContract.AdventurePostView {

    companion object {
        /**
         * The extra keys here must match the ones init reads. topic may be null. isTruth is true
         * for truth and false for dare, as chosen on the selection screen.
         */
        @JvmStatic
        fun start(context: Context, clubId: String, topicId: String, topic: String?, isTruth: Boolean) {
            val intent = Intent(context, AdventurePostActivity::class.java)
            intent.putExtra("clubId", clubId)
            intent.putExtra("topicId", topicId)
            intent.putExtra("topic", topic)
            intent.putExtra("isTruth", isTruth)
            context.startActivity(intent)
        }
    }
    /**
     * Assigned in init from the intent. Reading it before init runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var clubId: String
    private lateinit var topicId: String
    private var topic: String? = null
    private var isTruth: Boolean = false

    override fun createPresenter(): AdventurePostPresenter = AdventurePostPresenter()

    override fun setContentLayoutRes(): Int = R.layout.activity_adventure_post

    override fun init() {
        super.init()
        // The !! throws NullPointerException if the activity was launched without this extra, for
        // example by an intent not built through start.
        clubId = intent.getStringExtra("clubId")!!
        topicId = intent.getStringExtra("topicId")!!
        topic = intent.getStringExtra("topic")
        // If the extra is missing, this defaults to false, which is the dare case.
        isTruth = intent.getBooleanExtra("isTruth", false)
    }

    override fun initView() {
        QImageLoader.loadOriginal(ivIntegral, ServerConfigData.consumeIntegralIcon)
        tvIntegral.text = ServerConfigData.integralName

        // Increasing a count has no upper limit. Decreasing is clamped at 1: text "1" becomes 0
        // and is reset to 1, so these buttons never write a value below 1.
        increaseToPeople.setOnClickListener {
            val count = etCountOfPeople.text.toString().toIntSafely()+1
            etCountOfPeople.setText("$count")
        }
        decreaseToPeople.setOnClickListener {
            var count = etCountOfPeople.text.toString().toIntSafely()-1
            if (count < 1){
                count = 1
            }
            etCountOfPeople.setText("$count")
        }

        increaseToTorture.setOnClickListener {
            val count = etCountOfTorture.text.toString().toIntSafely()+1
            etCountOfTorture.setText("$count")
        }
        decreaseToTorture.setOnClickListener {
            var count = etCountOfTorture.text.toString().toIntSafely()-1
            if (count < 1){
                count = 1
            }
            etCountOfTorture.setText("$count")
        }

        // The checks run in order, and the first failure shows a toast and stops. For example, 3
        // recipients with 5 punished passes every earlier check but is rejected by the last one,
        // because punished people cannot outnumber recipients.
        tvConfirm.setOnClickListener {
            val amount = etAmount.text.toInt()
            if (amount < ServerConfigData.penaltyBonusMinBonus){
                ToastHelper.show("金额不能低于" + ServerConfigData.penaltyBonusMinBonus)
                return@setOnClickListener
            }
            val countOfPeople = etCountOfPeople.text.toInt()
            if (countOfPeople <= 0){
                ToastHelper.show("请输入红包领取人数")
                return@setOnClickListener
            }
            val countOfTorture = etCountOfTorture.text.toInt()
            if (countOfTorture <= 0){
                ToastHelper.show("请输入惩罚人数")
                return@setOnClickListener
            }
            if (countOfTorture > countOfPeople){
                ToastHelper.show("惩罚人数不能大于领取人数")
                return@setOnClickListener
            }
            // The value the callback receives is forwarded as the envelope to send. The target
            // group id is derived from clubId.
            presenter.postAdventureEnvelope(topicId, topic, clubId, amount, countOfPeople, countOfTorture, isTruth) {
                doAsync {
                    QIMManager.instance.sendAdventureEnvelope(Clubs.generateRongCouldId(clubId), Conversation.ConversationType.GROUP, it)
                }
                // finish runs as soon as the send is scheduled, without waiting for it to
                // complete.
                finish()
            }
        }
    }

    override fun initData() {

    }
}
