/*
 * Shows one random topic as a card page: the topic text, the combined count of supporters and
 * opponents, and a two-item single-choice stance grid. The topic arrives as a serializable
 * argument that newInstance writes and init reads back, before initView uses it. Picking a stance
 * tells the parent TopicCardRollFragment to advance its pager. The next button hands the topic to
 * TopicPostActivity and closes the host activity.
 */
package com.lorvoro.social.ui.topic

import android.graphics.Typeface
import android.os.Bundle
import com.lorvoro.social.R
import com.lorvoro.social.kotlin.support.dip2px
import com.lorvoro.social.tools.recylcerview.GridSpacingItemDecoration
import com.lorvoro.social.ui.topic.bean.TopicRandom
import kotlinx.android.synthetic.main.fragment_child_topic_card_roll.*
import org.torletor.core.adapter.SelectionAdapter
import org.torletor.core.adapter.ViewHolder
import org.torletor.core.base.BaseFragment
import org.torletor.core.base.NoScrollGridLayoutManager

class ChildTopicCardRollFragment : BaseFragment() {
    /**
     * Stays null without arguments or with a null topic; initView then leaves the texts and the
     * next button unset.
     */
    var topic: TopicRandom? = null
    lateinit var adapter: SelectionAdapter<String>

    override fun init() {
        arguments ?.let {
            topic = it.getSerializable(TOPIC) as TopicRandom?
        }
    }

    override fun setLayoutResource(): Int = R.layout.fragment_child_topic_card_roll

    override fun initData() {
    }

    override fun lazyLoad() {
    }

    override fun initView() {
        val points = listOf("非常\n赞同", "强烈\n反对")
        adapter = object : SelectionAdapter<String>(context, R.layout.layout_stand_point,
                points, SelectionAdapter.MODE_SINGLE) {
            override fun onBindData(holder: ViewHolder, position: Int, data: String, isSelected: Boolean,
                                    canAnimate: Boolean) {
                holder.text(R.id.tvPoint, data)
                // Selected and unselected states differ in color, background, size (16f against
                // 13f) and weight; the Long color literals are cast to Int.
                holder.textColor(R.id.tvPoint, (if (isSelected) {
                    0xffffde03
                } else {
                    0xff555555
                }).toInt())
                holder.background(R.id.tvPoint, if (isSelected) R.mipmap.ic_expressideas_selected
                else R.mipmap.ic_expressideas_unselected)
                holder.textSize(R.id.tvPoint, if (isSelected) 16f else 13f)
                holder.typeface(R.id.tvPoint, if (isSelected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT)
            }
        }
        rvStand.layoutManager = NoScrollGridLayoutManager(context, 2)
        // Two columns put the two labels side by side, with spacing of dip2px(50f) pixels.
        rvStand.addItemDecoration(GridSpacingItemDecoration(2, dip2px(50f), false))
        rvStand.adapter = adapter
        adapter.setOnSelectionChangedListener(object : SelectionAdapter.OnSelectionChangedListener<String> {
            // The safe cast makes this do nothing when the parent is another fragment type; next
            // ignores both arguments and just pages forward.
            override fun onSingleSelectionChanged(s: String?, position: Int, canAnimate: Boolean) {
                (parentFragment as? TopicCardRollFragment)  ?.let {
                    it.next(position, topic)
                }

            }
        })

        topic?.let {
            // The count is the sum of both tallies, e.g. support 12 and oppose 8 show 20.
            tvNumber.text = String.format("已有%s人表态...", (it.support + it.oppose).toString())
            tvTopic.text = String.format("#%s#", it.topic)
            tvNext.setOnClickListener { view ->
                TopicPostActivity.start(view.context, topic!!)
                activity!!.finish()
            }
        }
    }

    companion object {

        @JvmStatic
        fun newInstance(topic: TopicRandom?): ChildTopicCardRollFragment {
            val fragment = ChildTopicCardRollFragment()
            val args = Bundle()
            args.putSerializable(TOPIC, topic)
            fragment.arguments = args
            return fragment
        }
    }
}
