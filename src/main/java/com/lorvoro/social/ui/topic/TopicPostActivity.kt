/*
 * Lets the user write an opinion on a topic, with InputLengthFilter limiting it to 140, and choose
 * to support or oppose before publishing. The topic and starting stance come from the intent built
 * by start. The two stance views flip isSupport, and updateStand repaints both views from it.
 * Publishing goes through the presenter, and on its callback the screen broadcasts
 * TopicPointPostedEvent and closes.
 */
package com.lorvoro.social.ui.topic

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Typeface
import androidx.core.widget.TextViewCompat
import com.lorvoro.social.R
import com.lorvoro.social.events.TopicPointPostedEvent
import com.lorvoro.social.tools.Colors
import com.lorvoro.social.tools.interfaces.Callback1
import com.lorvoro.social.tools.text.edittext.InputLengthFilter
import com.lorvoro.social.ui.topic.bean.TopicRandom
import com.lorvoro.social.ui.topic.components.TopicContract
import com.lorvoro.social.ui.topic.components.TopicPostPresenter
import com.lorvoro.social.widgets.EmptyChecker
import kotlinx.android.synthetic.main.activity_topic_post.*
import org.greenrobot.eventbus.EventBus
import org.torletor.core.base.mvp.BaseMvpActivity
import org.torletor.core.widgets.titlebar.TitleMenuItem

class TopicPostActivity : BaseMvpActivity<TopicContract.TopicPostView, TopicPostPresenter>(),
        TopicContract.TopicPostView {
    var topic: TopicRandom? = null
    private var isSupport: Boolean = true

    override fun createPresenter(): TopicPostPresenter = TopicPostPresenter()

    override fun setContentLayoutRes(): Int = R.layout.activity_topic_post
    override fun init() {
        super.init()
        topic = intent.getSerializableExtra(TOPIC) as TopicRandom?
        isSupport = intent.getBooleanExtra(SUPPORT, true)
    }

    override fun initView() {
        updateStand()
        titleBar.addMenuItem(TitleMenuItem("发布").setClickCallback(object: TitleMenuItem.ClickCallback {
            override fun onClick() {
                val content = etContent.text.toString().trim()
                // Whitespace is trimmed first, so input of only spaces counts as empty and nothing
                // is posted.
                if (EmptyChecker.isEmpty(content, "请输入你的观点")){
                    return
                }

                // Requires topic to be non-null; the !! throws otherwise.
                post(content, isSupport, topic!!.topicId)
            }
        }))

        InputLengthFilter.attach(etContent, 140, null)

        tvAgree.setOnClickListener {
            isSupport = true
            updateStand()
        }

        tvOppsite.setOnClickListener {
            isSupport = false
            updateStand()
        }

        showTopic()
    }

    companion object {

        /**
         * 在特定的话题下发布观点。
         *
         * @param topic 话题
         * @param isSupport 支持
         */
        @JvmStatic
        fun start(context: Context, topic: TopicRandom, isSupport: Boolean? = null) {
            val intent = Intent(context, TopicPostActivity::class.java)
            intent.putExtra(TOPIC, topic)
            intent.putExtra(SUPPORT, isSupport)

            context.startActivity(intent)
        }
    }

    /**
     * The two stance views always get opposite styles, so exactly one shows the highlight fill,
     * dark text, bold face and title-colored icon tint.
     */
    private fun updateStand() {
        tvAgree.setFillColor(if (isSupport) 0xffffde03.toInt() else 0xfff7f7f7.toInt())
        tvOppsite.setFillColor(if (isSupport) 0xfff7f7f7.toInt() else 0xffffde03.toInt())
        tvAgree.setTextColor(if (isSupport) 0xff333333.toInt() else 0xff999999.toInt())
        tvOppsite.setTextColor(if (isSupport) 0xff999999.toInt() else 0xff333333.toInt())
        tvAgree.typeface = if (isSupport) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        tvOppsite.typeface = if (isSupport) Typeface.DEFAULT else Typeface.DEFAULT_BOLD
        TextViewCompat.setCompoundDrawableTintList(tvAgree, ColorStateList.valueOf(if (isSupport) {
            Colors.getColor(R.color.colorDialogTitle)
        } else {
            Colors.getColor(R.color.colorListDescription)
        }))
        TextViewCompat.setCompoundDrawableTintList(tvOppsite, ColorStateList.valueOf(if (isSupport) {
            Colors.getColor(R.color.colorListDescription)
        } else {
            Colors.getColor(R.color.colorDialogTitle)
        }))

    }

    override fun initData() {

    }

    private fun showTopic() {
        // Leaves tvTopicContent untouched when no topic was passed.
        topic ?: return
        tvTopicContent.text = String.format("#%s#", topic!!.topic).toString()
    }

    /**
     * The callback does not read t; whenever the presenter invokes it, listeners get the event and
     * the activity finishes.
     */
    private fun post(content: String, support: Boolean, topicId: String) {
        presenter.publishOpinion(content, support, topicId, object : Callback1<Boolean> {
            override fun callback(t: Boolean) {
                EventBus.getDefault().post(TopicPointPostedEvent())
                finish()
            }
        })
    }

    /**
     * Returns 0.8 times the cosine of 1.5 times the distance from the origin; for x=3, y=4 the
     * distance is 5 and the result is about 0.8 × cos(7.5) ≈ 0.277.
     */
    private fun radialCosine(x: Double, y: Double): Double {
        val field_radius = 0.8f
        val wave_frequency = 1.5f
        val radius = Math.sqrt(Math.pow(x, 2.0) + Math.pow(y, 2.0))
        return (field_radius * Math.cos(wave_frequency * radius))
    }
}
