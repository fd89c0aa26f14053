/*
 * Shows the test's game rules and reward rules, choosing the publisher or answerer texts from
 * ChatTypeStore.isPublisher, and hands off to TestingActivity when Begin is tapped. The bonusId
 * comes from the intent extra written by start and is forwarded to TestingActivity.
 */
package com.lorvoro.social.ui.im.plugins.test

import android.content.Context
import android.content.Intent
import android.widget.TextView

import com.lorvoro.social.R
import com.lorvoro.social.tools.FastClickDetector
import com.lorvoro.social.tools.interfaces.Callback
import com.lorvoro.social.ui.im.bean.ChatTypeStore

import org.torletor.core.base.BaseActivity
import org.torletor.core.widgets.SuperTextView

class TestIntroduceActivity : BaseActivity() {
    var bonusId: String? = null

    override fun init() {
        // Stays null when start was given null; together with isPublisher it selects the branch
        // the Begin button takes.
        bonusId = intent.getStringExtra("bonusId")
    }
    override fun initView() {
        updateIntroduce()
        findViewById<SuperTextView>(R.id.tvBegin).setOnClickListener {
            // Answerers, and publishers who already have a bonusId, go through FastClickDetector
            // and pass the id on; only a publisher without a bonusId starts TestingActivity with
            // no id, straight away.
            if (ChatTypeStore.isPublisher.not() || bonusId != null) {
                FastClickDetector.detect(object : Callback {
                    override fun callback() {
                        TestingActivity.start(it.context, bonusId)
                        finish()
                    }
                })
            } else {
                TestingActivity.start(it.context)
                finish()
            }

        }
    }

    private fun updateIntroduce() {
        if (ChatTypeStore.isPublisher) {
            findViewById<TextView>(R.id.tvGameRules).text = getString(R.string.test_publisher_game_rules)
            findViewById<TextView>(R.id.tvRewardRules).text = getString(R.string.test_publisher_reward_rules)
        } else {
            findViewById<TextView>(R.id.tvGameRules).text = getString(R.string.test_answer_game_rules)
            findViewById<TextView>(R.id.tvRewardRules).text = getString(R.string.test_answer_reward_rules)
        }
    }

    override fun initData() {
    }

    override fun setContentLayoutRes() = R.layout.activity_test_introduce


    companion object {
        @JvmStatic
        fun start(context: Context, bonusId: String?) {
            val intent = Intent(context, TestIntroduceActivity::class.java)
            intent.putExtra("bonusId", bonusId)
            context.startActivity(intent)
        }
    }

}
