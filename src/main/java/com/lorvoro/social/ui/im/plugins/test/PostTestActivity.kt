/*
 * Lets a user set up a red-envelope personality test for the current chat. It reads the chosen
 * topics from the launching intent, collects a per-person amount and a recipient count, checks
 * them, and asks the presenter to send the envelope. When the presenter returns the created
 * envelope through onSendTestEnvelope, each topic becomes a TestRecord tagged with the envelope's
 * bonusId and the current user. Those records are submitted through setBasicAnswer, then an event
 * carrying the bundle is posted on EventBus and the screen closes. ChatTypeStore supplies the chat
 * mode and target, and club info, fetched only for ordinary group chats, caps the count.
 */
package com.lorvoro.social.ui.im.plugins.test

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.lorvoro.social.R
import com.lorvoro.social.kotlin.support.toDoubleSafely
import com.lorvoro.social.kotlin.support.toIntSafely
import com.lorvoro.social.manager.UserManager
import com.lorvoro.social.manager.config.ServerConfigData
import com.lorvoro.social.manager.im.events.SendTestEnvelopeEvent
import com.lorvoro.social.manager.im.extensions.test.TestPlugin
import com.lorvoro.social.tools.Counter
import com.lorvoro.social.tools.FastClickDetector
import com.lorvoro.social.tools.QImageLoader
import com.lorvoro.social.tools.interfaces.Callback
import com.lorvoro.social.tools.interfaces.Callback1
import com.lorvoro.social.tools.widgets.SimpleTextWatcher
import com.lorvoro.social.ui.club.beans.ClubDetail
import com.lorvoro.social.ui.im.bean.ChatTypeStore
import com.lorvoro.social.ui.im.bean.TestEnvelopeBundle
import com.lorvoro.social.ui.im.bean.TestRecord
import com.lorvoro.social.ui.im.components.IMContract
import com.lorvoro.social.ui.im.components.PostTestPresenter
import com.lorvoro.social.ui.topic.bean.TopicRandom
import com.lorvoro.social.widgets.EmptyChecker

import java.io.Serializable
import java.math.BigDecimal
import java.math.RoundingMode

import org.greenrobot.eventbus.EventBus
import org.torletor.core.base.mvp.BaseMvpActivity
import org.torletor.core.tools.LogHelper
import org.torletor.core.tools.TextHelper
import org.torletor.core.tools.ToastHelper
import org.torletor.core.widgets.SuperTextView

class PostTestActivity : BaseMvpActivity<IMContract.PostTestView,
        PostTestPresenter>(), IMContract.PostTestView {
    private lateinit var answerCounter: Counter // 谁来回答的counter
    lateinit var record: TestRecord
    /**
     * Grows with every call to onSendTestEnvelope and nothing in this class clears it, so the size
     * check there counts every record added so far.
     */
    var records = mutableListOf<TestRecord>()
    var bundle: TestEnvelopeBundle? = null
    var club: ClubDetail? = null
    private var topics = mutableListOf<TopicRandom>()

    override fun createPresenter() = PostTestPresenter()
    override fun init() {
        super.init()
        // The cast expects the list that start stores under the same "topics" key; an intent
        // without that extra yields null and the cast to a non-null list throws.
        topics = intent.getSerializableExtra("topics") as MutableList<TopicRandom>
        LogHelper.e("--select_topics$topics")
    }

    companion object {
        @JvmStatic
        fun start(context: Context, answerTopics: List<TopicRandom>) {
            val intent = Intent(context, PostTestActivity::class.java)
            // The cast needs the list's runtime class to implement Serializable (ArrayList does),
            // otherwise it throws ClassCastException.
            intent.putExtra("topics", answerTopics as Serializable)
            context.startActivity(intent)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        QImageLoader.loadOriginal(findViewById<ImageView>(R.id.ivIntegral),
                ServerConfigData.consumeIntegralIcon)
        findViewById<TextView>(R.id.tvIntegral).text = ServerConfigData.integralName
        // Starts at 10 with bounds 3 and 50, the same limits the confirm check reads back through
        // min and max and names in its toast.
        answerCounter = Counter(10).setMin(3).setMax(50)

        findViewById<ImageView>(R.id.ivIncreaseTest).setOnClickListener {
            answerCounter.increase()
            updateAnswerCount()
        }
        findViewById<ImageView>(R.id.ivDecreaseTest).setOnClickListener {
            answerCounter.decrease()
            updateAnswerCount()
        }
        updateBtnStatus()
        // Private chats hide the count row entirely, and updateBtnStatus also disables its buttons
        // there.
        findViewById<LinearLayout>(R.id.llChangeAnswerNum).visibility = if (isPrivate()) View.GONE else View.VISIBLE
        findViewById<EditText>(R.id.etTotalMoney).addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(editable: Editable) {
                val push = editable.toString()
                if (push.isEmpty()) {
                    return
                }
                // Changing the Editable re-enters afterTextChanged, and that second pass applies
                // the decimal trim below, so ".123" becomes "0.123" and then "0.12".
                if (push.startsWith(".")) {
                    editable.insert(0, "0")
                    return
                }

                // keep at most two digits after the decimal point
                val dotIndex = push.lastIndexOf(".")
                if (dotIndex > -1) {
                    // Anything past the second digit after the dot is deleted, e.g. "12.345" has
                    // the dot at 2 and length 6, so the characters from index 5 go and "12.34"
                    // remains.
                    if (dotIndex < editable.length - 3) {
                        editable.delete(dotIndex + 3, editable.length)
                    }
                    return
                }
            }
        })
        findViewById<SuperTextView>(R.id.tvConfirm).setOnClickListener {

            FastClickDetector.detect(object : Callback {
                override fun callback() {
                    val totalMoney =
                            findViewById<EditText>(R.id.etTotalMoney).text.toString()
                    val answerNum =
                            findViewById<EditText>(R.id.etAnswerNum).text.toString()
                    if (EmptyChecker.isEmpty(totalMoney, "请输入人均红包金额")) {
                        return
                    }
                    // The minimum is compared with the integer conversion of the amount, not with
                    // the decimal value that sendEnvelope later uses for the total.
                    if (ServerConfigData.topicBonusMinUnitPrice > totalMoney.toIntSafely()) {
                        ToastHelper.show("人均红包最少金额${ServerConfigData.topicBonusMinUnitPrice}")
                        return
                    }
                    val min = answerCounter.min
                    val max = answerCounter.max
                    val answerCount = answerNum.toIntSafely()
                    // The count is read from the text field rather than the counter, so a typed
                    // value is range-checked here against the counter's bounds.
                    if (answerCount < min || answerCount > max) {
                        ToastHelper.show("红包数量不得小于3人大于50人")
                        return@callback
                    }
                    // The member limit is checked only when club info has arrived.
                    club?.let {
                        if (it.memberAvatars.size < answerCount) {
                            ToastHelper.show("红包数量不可大于群聊总人数")
                            return@callback
                        }
                    }
                    // Both raw strings are passed on; sendEnvelope does the numeric conversion.
                    sendEnvelope(totalMoney, answerNum)
                }
            })
        }
    }

    // 设置人数的按钮的状态
    private fun updateBtnStatus() {
        if (isPrivate()) {
            findViewById<ImageView>(R.id.ivDecreaseTest).isEnabled = false
            findViewById<ImageView>(R.id.ivIncreaseTest).isEnabled = false
        }
    }

    // 更新谁来回答的人数
    private fun updateAnswerCount() {
        findViewById<EditText>(R.id.etAnswerNum)
                .text = Editable.Factory.getInstance()
                .newEditable(answerCounter.count.toString())
    }

    private fun isPrivate() = (ChatTypeStore.mode == TestPlugin.MODE_PRIVATE)

    override fun initData() {
        // Private chats and the world room never request club info, so club stays null there and
        // the member-count check on confirm is skipped.
        if (!isPrivate() && !isChatRoom()) {
            presenter.getClubInfo()
        }
    }

    private fun isChatRoom(): Boolean {
        return TextHelper.equalsWithTrim(ServerConfigData.worldRoomId, ChatTypeStore.targetId)
    }

    override fun setContentLayoutRes() = R.layout.activity_post_test

    override fun onGetClubInfo(club: ClubDetail?) {
        // A null result is stored as well, which also turns off the member-count check.
        this.club = club
    }

    internal fun sendEnvelope(totalMoney: String, bonusNum: String) {
        // The total is the per-person amount times the count, e.g. 5.5 per person for 10 people
        // gives 55.
        presenter.sendAnswerEnvelope(
            totalMoney.toDoubleSafely() * bonusNum.toIntSafely(),
            bonusNum,
            ChatTypeStore.targetId,
            "性格匹配测试",
            ChatTypeStore.mode,
            2
        )
    }

    override fun onSendTestEnvelope(bundle: TestEnvelopeBundle?) {
        // Without a bundle there is no bonusId to tag the records with, so nothing is recorded or
        // submitted.
        if (bundle == null) return
        this.bundle = bundle
        topics.forEach {
            // The record field is reassigned on every pass, so after the loop it holds only the
            // last topic's record while the list keeps all of them.
            record = TestRecord()
            // The agree flag is stored as 1 or 0.
            record.isSupport = if (it.isAgree) 1 else 0
            record.topicId = it.topicId
            record.userId = UserManager.instance().user.userId
            record.bonusId = bundle.bonusId
            records.add(record)
        }
        // Submission happens only when the list holds exactly ten records; with any other total,
        // nothing is submitted and the screen stays open.
        if (records.size == 10) {
            // The total over the count to two decimals, e.g. 50 across 10 gives "5" and 55 gives
            // "5.5".
            bundle.averageBonus = BigDecimal.valueOf((bundle.bonus / bundle.bonusCount).toDouble())
                    .setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()
            putBasicAnswer()
        }
    }

    private fun putBasicAnswer() {
        // The success flag is not read: the event is posted and the activity finishes either way,
        // using the bundle saved in onSendTestEnvelope.
        presenter.setBasicAnswer(records, object : Callback1<Boolean> {
            override fun callback(success: Boolean) {
                EventBus.getDefault().post(SendTestEnvelopeEvent(bundle, ChatTypeStore.pluginTag))
                finish()
            }
        })
    }
}
