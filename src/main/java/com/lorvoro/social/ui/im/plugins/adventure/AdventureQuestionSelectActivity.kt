/*
 * Lets the user choose between truth and dare with a two-tab selector. It loads that type's topics
 * through the presenter and shows them one per page. Confirm opens AdventurePostActivity with the
 * topic on the current page. The type field is set by the tab listener before each load. The
 * topics list is the same instance backing topicAdapter, so results are copied into it and never
 * replace it.
 */
package com.lorvoro.social.ui.im.plugins.adventure

import android.content.Context
import android.content.Intent
import android.graphics.Color

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lorvoro.social.R
import com.lorvoro.social.kotlin.support.tryExecuting
import com.lorvoro.social.tools.Colors
import com.lorvoro.social.ui.im.bean.AdventureTopic
import com.lorvoro.social.ui.im.components.AdventureQuestionSelectPresenter
import com.lorvoro.social.ui.im.components.IMContract

import kotlinx.android.synthetic.main.activity_adventure_question_select.*

import org.torletor.core.adapter.FastAdapter
import org.torletor.core.adapter.SelectionAdapter
import org.torletor.core.adapter.ViewHolder
import org.torletor.core.base.mvp.BaseMvpActivity
import org.torletor.core.widgets.SuperTextView

class AdventureQuestionSelectActivity : BaseMvpActivity<IMContract.AdventureQuestionSelectView, AdventureQuestionSelectPresenter>(), IMContract.AdventureQuestionSelectView {

    companion object {
        @JvmStatic
        fun start(context: Context, clubId: String) {
            val intent = Intent(context, AdventureQuestionSelectActivity::class.java)
            intent.putExtra("clubId", clubId)
            context.startActivity(intent)
        }
    }
    /**
     * Read from the intent in init. The !! there throws if the extra is absent.
     */
    private lateinit var clubId: String
    // AdventureTopic.TYPE_TRUTH: truth topics, AdventureTopic.TYPE_DARE: dare topics
    private var type = AdventureTopic.TYPE_TRUTH
    /**
     * Created in initView. Its backing list is topics, so changes to that list show up here only
     * after a notify call.
     */
    private lateinit var topicAdapter: FastAdapter<AdventureTopic>
    private lateinit var typeAdapter: SelectionAdapter<String>
    /**
     * Passed by reference to the pager adapter, which is why onGetAdventureTopics clears and
     * refills it instead of reassigning it.
     */
    private val topics: MutableList<AdventureTopic> by lazy { mutableListOf<AdventureTopic>() }
    override fun createPresenter(): AdventureQuestionSelectPresenter{
        return AdventureQuestionSelectPresenter()
    }

    override fun setContentLayoutRes(): Int {
        return R.layout.activity_adventure_question_select
    }

    override fun init() {
        super.init()
        clubId =  intent.getStringExtra("clubId")!!
    }

    override fun initView() {
        // Two columns put both fixed tabs on one row.
        rvType.layoutManager = GridLayoutManager(this,2)
        // Two fixed tabs: position 0 is truth and position 1 is dare, matching TYPE_TRUTH and
        // TYPE_DARE below.
        typeAdapter = object: SelectionAdapter<String>(this, R.layout.item_adventure_type, listOf("真心话","大冒险"), SelectionAdapter.MODE_SINGLE){
            override fun onBindData(
                holder: ViewHolder,
                position: Int,
                data: String,
                isSelected: Boolean,
                canAnimate: Boolean
            ) {
                val tvType = (holder.itemView) as SuperTextView
                // The selected tab gets black text on the accent fill. The other tab gets grey
                // text on a light grey fill.
                tvType.setTextColor(if(isSelected) Color.BLACK else 0xFF777777.toInt())
                tvType.setFillColor(if(isSelected)Colors.getColor(R.color.colorAccent) else 0xFFEFEFEF.toInt())
                tvType.text = data
            }

        }
        // The listener is registered before setSingleSelection(0), so that initial selection also
        // sets type to TYPE_TRUTH and triggers the first topic load.
        typeAdapter.setOnSelectionChangedListener(object :SelectionAdapter.OnSelectionChangedListener<String>{
            override fun onSingleSelectionChanged(item: String?, position: Int, canAnimate: Boolean) {
                // Any position other than 0 maps to the dare type TYPE_DARE.
                type = if(position==0) AdventureTopic.TYPE_TRUTH else AdventureTopic.TYPE_DARE
                getAdventureTopics()
            }
        })
        rvType.adapter = typeAdapter
        typeAdapter.setSingleSelection(0)

        // Disables overscroll on the pager's first child when that child is a RecyclerView. Any
        // exception here is handled by tryExecuting instead of failing initView.
        tryExecuting {
            val recyclerView = viewPager.getChildAt(0)
            if (recyclerView is RecyclerView){
                (recyclerView as RecyclerView).overScrollMode = RecyclerView.OVER_SCROLL_NEVER
            }
        }

        topicAdapter = object : FastAdapter<AdventureTopic>(this, topics, R.layout.item_adventure_question){
            override fun onBindHolderData(holder: ViewHolder, position: Int, topic: AdventureTopic) {
                holder.text(R.id.tv, topic.topic)
            }
        }
        viewPager.adapter = topicAdapter

        tvConfirm.setOnClickListener {
            // Confirm does nothing until some topics have loaded. Indexing an empty list would
            // throw.
            if (topics.isEmpty()){
                return@setOnClickListener
            }
            // The pager's current position is used directly as an index into topics, since the
            // adapter was built over that list.
            val topic = topics[viewPager.currentItem]
            // The !! on topicId throws if the chosen topic has no id. isTruth is true only when
            // the first tab is selected.
            AdventurePostActivity.start(this, clubId, topic.topicId!!, topic.topic, typeAdapter.selectionPosition==0)
            // Closes this screen, so pressing back on the post screen does not return here.
            finish()
        }
    }

    override fun initData() {

    }


    /**
     * Requests topics for whatever type is current. The result comes back through
     * onGetAdventureTopics.
     */
    private fun getAdventureTopics(){
        presenter.getAdventureTopics(type)
    }
    /**
     * Replaces the contents of the list in place, then notifies the adapter so the pager rebinds.
     * For example, switching from 10 truth topics to 4 dare topics leaves exactly 4 pages.
     */
    override fun onGetAdventureTopics(topics: MutableList<AdventureTopic>) {
        this.topics.clear()
        this.topics.addAll(topics)
        topicAdapter.notifyDataSetChanged()
    }
}
