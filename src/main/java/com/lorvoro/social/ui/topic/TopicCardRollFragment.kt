/*
 * Loads random topics for one topic type and shows each as a ChildTopicCardRollFragment page in a
 * pager. newInstance stores the type id, init reads it, and lazyLoad passes it to the presenter,
 * which answers through onGetTopic. Children call next to move the pager forward after a stance is
 * picked.
 */
package com.lorvoro.social.ui.topic

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.lorvoro.social.R
import com.lorvoro.social.ui.topic.bean.TopicRandom
import com.lorvoro.social.ui.topic.components.RandomTopicPresenter
import com.lorvoro.social.ui.topic.components.TopicContract
import kotlinx.android.synthetic.main.fragment_topic_card_roll.*
import org.torletor.core.adapter.GeneralFragmentPagerAdapter
import org.torletor.core.adapter.SelectionAdapter
import org.torletor.core.base.mvp.BaseMvpFragment

class TopicCardRollFragment : BaseMvpFragment<TopicContract.RandomTopicView, RandomTopicPresenter>(),
        TopicContract.RandomTopicView {
    private var topicTypeId: String? = null
    private val topics = mutableListOf<TopicRandom>()

    lateinit var adapter : SelectionAdapter<String>

    override fun setLayoutResource(): Int = R.layout.fragment_topic_card_roll

    override fun init() {
        super.init()
        arguments?.let {
            // The !! throws when arguments exist but hold no id, so newInstance needs a non-null
            // topicTypeId.
            topicTypeId = it.getString(TOPIC_TYPE_ID) !!
        }
    }

    override fun initData() {
    }

    override fun lazyLoad() {
        topicTypeId ?.let {
            presenter.getRandomTopic(it)
        }
    }

    override fun createPresenter(): RandomTopicPresenter = RandomTopicPresenter()

    override fun initView() {
    }

    /**
     * Each call replaces the kept topics and installs a new adapter with one page per topic, e.g.
     * three topics give pages 0 to 2; an empty list gives an empty pager.
     */
    override fun onGetTopic(topicRandoms: MutableList<TopicRandom>) {
        this.topics.clear()
        this.topics.addAll(topicRandoms)
        val pages = mutableListOf<Fragment>()
        for (i in topicRandoms.indices) {
            pages.add(ChildTopicCardRollFragment.newInstance(topicRandoms[i]))
        }

        viewpager.adapter = GeneralFragmentPagerAdapter(childFragmentManager, pages)
    }

    companion object {

        @JvmStatic
        fun newInstance(topicTypeId: String?): TopicCardRollFragment {
            val fragment = TopicCardRollFragment()
            val args = Bundle()
            args.putString(TOPIC_TYPE_ID, topicTypeId)
            fragment.arguments = args
            return fragment
        }
    }

    fun next(position: Int, topic: TopicRandom?) {
        // Both parameters are unused; the pager only steps one page ahead of its current item.
        viewpager.currentItem = viewpager.currentItem + 1
    }
}
