/*
 * Runs a topic test on a ViewPager2 that the user cannot swipe, loading its topics in initData
 * through the presenter: chooseBonusTopics when ChatTypeStore.isPublisher is set, otherwise
 * getBonusTopics for the bonusId extra. Adapter callbacks drive the flow: a skip advances one
 * page, and completion either hands the answers to PostTestActivity (publisher) or turns them into
 * TestRecord objects sent to getTopicBonus. The presenter then reports back through
 * GetTopicsSuccess and GetPickedRecord.
 */
package com.lorvoro.social.ui.im.plugins.test

import android.content.Context
import android.content.Intent

import androidx.viewpager2.widget.ViewPager2

import com.lorvoro.social.R
import com.lorvoro.social.manager.UserManager
import com.lorvoro.social.ui.im.bean.ChatTypeStore
import com.lorvoro.social.ui.im.bean.TestPickedResult
import com.lorvoro.social.ui.im.bean.TestRecord
import com.lorvoro.social.ui.im.components.IMContract
import com.lorvoro.social.ui.im.components.TestPresenter
import com.lorvoro.social.ui.topic.adapter.TopicPagerAdapter
import com.lorvoro.social.ui.topic.bean.TopicRandom

import org.torletor.core.base.mvp.BaseMvpActivity

class TestingActivity : BaseMvpActivity<IMContract.TestView, TestPresenter>(),
    IMContract.TestView {

    private var bonusId: String? = null

    override fun init() {
        super.init()
        // Null when start was called without a bonusId; that null is then passed to getBonusTopics
        // and copied into every TestRecord.
        bonusId = intent.getStringExtra("bonusId")
    }

    override fun createPresenter(): TestPresenter {
        return TestPresenter()
    }

    private val topics: MutableList<TopicRandom> = ArrayList()

    private lateinit var adapter: TopicPagerAdapter

    override fun initView() {
        // This same list instance is handed to the adapter, and GetTopicsSuccess refills it in
        // place before notifying the adapter.
        adapter = TopicPagerAdapter(topics, ChatTypeStore.isPublisher)
        adapter.setOnSkipTopicListener(object : TopicPagerAdapter.OnSkipTopicListener {
            override fun onSkipTopic(position: Int, random: TopicRandom?) {
                pageForward()
            }
        })
        adapter.setOnCompleteListener(object : TopicPagerAdapter.OnCompleteListener {
            override fun onComplete(userRecords: MutableList<TopicRandom>) {
                // The same flag also chose which presenter call loaded the topics in
                // getBonusTopics.
                if (ChatTypeStore.isPublisher) {
                    PostTestActivity.start(context!!, userRecords)
                    finish()
                } else {
                    val topicRecords: MutableList<TestRecord> = ArrayList()
                    for (topicRandom in userRecords) {
                        topicRecords.add(TestRecord().apply {
                            // Maps the boolean answer to 1 for agree and 0 otherwise.
                            isSupport = if (topicRandom.isAgree) 1 else 0
                            topicId = topicRandom.topicId
                            userId = UserManager.instance().user.userId
                            // The label is required because inside apply a bare bonusId would
                            // resolve to the TestRecord's own property.
                            bonusId = this@TestingActivity.bonusId
                        })
                    }
                    // The answer arrives in GetPickedRecord, which opens the result screen and
                    // closes this one.
                    presenter.getTopicBonus(bonusId, topicRecords)
                }
            }
        })

        // Swiping is off, so pages change only through pageForward.
        findViewById<ViewPager2>(R.id.viewpager).isUserInputEnabled = false
        findViewById<ViewPager2>(R.id.viewpager).adapter = adapter
    }

    private fun pageForward() {
        val currentItem = findViewById<ViewPager2>(R.id.viewpager).currentItem
        val itemCount = findViewById<ViewPager2>(R.id.viewpager).adapter!!.itemCount
        var toItem = currentItem + 1
        // Wraps past the last page: with 3 items and current 2, toItem 3 > 2 becomes 0; with no
        // items, 1 > -1 also gives 0.
        if (toItem > itemCount - 1) {
            toItem = 0
        }
        // Returning to the first page starts a new round, so the answers collected so far are
        // dropped.
        if (toItem == 0) {
            adapter.clearUserRecords()
        }
        // false jumps without the smooth-scroll animation.
        findViewById<ViewPager2>(R.id.viewpager).setCurrentItem(toItem, false)
    }

    override fun initData() {
        getBonusTopics()
    }

    private fun getBonusTopics() {
        if (ChatTypeStore.isPublisher) {
            presenter.chooseBonusTopics()
        } else {
            presenter.getBonusTopics(bonusId)
        }
    }

    /**
     * Replaces the whole list instead of appending to it.
     */
    override fun GetTopicsSuccess(topicRandoms: List<TopicRandom>) {
        topics.clear()
        topics.addAll(topicRandoms)
        adapter.notifyDataSetChanged()
    }

    override fun GetPickedRecord(result: TestPickedResult) {
        TestResultActivity.start(context!!, result)
        finish()
    }

    override fun setContentLayoutRes(): Int {
        return R.layout.activity_testing
    }

    companion object {
        @JvmStatic
        fun start(context: Context, bonusId: String? = null) {
            // A null bonusId still writes the key, and getStringExtra then returns null in init.
            val starter = Intent(context, TestingActivity::class.java)
                .putExtra("bonusId", bonusId)
            context.startActivity(starter)
        }
    }
}
