/*
 * Shows the signed-in user's growth page, with a header layout chosen by the user's gender. The
 * scroll position fades the title bar in, and two presenter callbacks fill the page. The VIP level
 * list is fetched first; inside its callback the growth info is fetched, so the male header has
 * both results when it is bound. The header holder is created in initView and must exist before
 * either callback runs.
 */
package com.lorvoro.social.ui.user

import android.animation.ArgbEvaluator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lorvoro.social.R
import com.lorvoro.social.bean.constants.Users
import com.lorvoro.social.bean.constants.user.Genders
import com.lorvoro.social.kotlin.support.dip2px
import com.lorvoro.social.kotlin.support.screenWidth
import com.lorvoro.social.kotlin.support.toDoubleSafely
import com.lorvoro.social.kotlin.support.toIntSafely
import com.lorvoro.social.kotlin.support.toString
import com.lorvoro.social.manager.UserManager
import com.lorvoro.social.manager.config.ServerConfigData
import com.lorvoro.social.tools.QImageLoader
import com.lorvoro.social.tools.interfaces.Callback1
import com.lorvoro.social.tools.recylcerview.LinearSpaceItemDecoration
import com.lorvoro.social.ui.user.components.bean.GrowthInfo
import com.lorvoro.social.ui.user.components.bean.VipAmountLevel
import com.lorvoro.social.ui.user.components.contract.UserContract
import com.lorvoro.social.ui.user.components.presenter.UserGrowthInstructionPresenter

import kotlinx.android.synthetic.main.activity_user_growth_instruction.*

import org.torletor.core.adapter.FastAdapter
import org.torletor.core.adapter.ViewHolder
import org.torletor.core.base.NoScrollLinearLayoutManager
import org.torletor.core.base.mvp.BaseMvpActivity

class UserGrowthInstructionActivity : BaseMvpActivity<UserContract.UserGrowthInstructionView, UserGrowthInstructionPresenter>(), UserContract.UserGrowthInstructionView{
    override fun createPresenter(): UserGrowthInstructionPresenter {
        return UserGrowthInstructionPresenter()
    }

    /**
     * Defaults to male until init overwrites it with the signed-in user's sex. Every later gender
     * branch reads this field.
     */
    private var gender=Genders.MALE

    override fun init() {
        super.init()
        gender = UserManager.instance().user.sex
    }

    override fun initView() {
        val evaluator = ArgbEvaluator()
        // Fade the title bar in over the first 180dp of scrolling
        scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            var alpha = scrollY * 1.0f / dip2px(180f)
            if(alpha<0)alpha = 0f
            else if(alpha>1) alpha = 1f

            titleBar.setBackgroundColor(evaluator.evaluate(alpha,Color.TRANSPARENT,0xFF000000.toInt()) as Int)
        })
        val inflater = LayoutInflater.from(this)
        // Any gender other than MALE gets the female header. attachToRoot is false so the view can
        // be added to container explicitly below.
        if(gender==Genders.MALE) {
            holder = MaleHeader(inflater.inflate(R.layout.layout_user_growth_header_male,container,false))
        }
        else{
            holder = FemaleHeader(inflater.inflate(R.layout.layout_user_growth_header_female,container,false))
        }
        container.addView(holder.itemView)
    }

    /**
     * A transparent status bar lets the scrolling header draw beneath it while the title bar is
     * still fully transparent.
     */
    override fun setupStatusBarStyle() {
        setStatusBarStyle(Color.TRANSPARENT,false)
    }

    /**
     * Holds either MaleHeader or FemaleHeader; the callbacks use safe casts so each setData only
     * reaches the matching type.
     */
    private lateinit var holder: ViewHolder

    override fun initData() {
        getData()
    }


    private fun getData() {
        // The level list binds the male header's horizontal level strip first. Only then is growth
        // info requested, because MaleHeader.setData(growthInfo, levels) needs both results.
        presenter.getVipLevelMoneyRe(object : Callback1<List<VipAmountLevel>>{
            override fun callback(vipAmountLevels: List<VipAmountLevel>) {
                (holder as? MaleHeader)?.setData(vipAmountLevels)
                presenter.getUserGrowthInfo(object : Callback1<GrowthInfo>{
                    override fun callback(growthInfo: GrowthInfo) {
                        this@UserGrowthInstructionActivity.tvAccess.text =growthInfo.homeCheckCount.toString()
                        this@UserGrowthInstructionActivity.tvPopularity.text =growthInfo.activeCount.toString()
                        this@UserGrowthInstructionActivity.tvFriend.text =growthInfo.friendCount.toString()
                        this@UserGrowthInstructionActivity.tvChat.text =growthInfo.chatRate
                        this@UserGrowthInstructionActivity.tvLogin.text =growthInfo.getLoginRate()
                        this@UserGrowthInstructionActivity.tvRules.text =ServerConfigData.vipRules
                        QImageLoader.loadOriginal(this@UserGrowthInstructionActivity.ivRightsOfRole,growthInfo.levelImgUrl)
                        // The weekly popularity sheet appears only for non-male users.
                        this@UserGrowthInstructionActivity.llPopularitySheet.visibility = if(gender==Genders.MALE) View.GONE else View.VISIBLE

                        // The layout manager, decoration and adapter are assigned inside the
                        // growth-info callback, so the list is built only once its week data
                        // exists.
                        this@UserGrowthInstructionActivity.rvHot.layoutManager = NoScrollLinearLayoutManager(this@UserGrowthInstructionActivity)
                        this@UserGrowthInstructionActivity.rvHot.addItemDecoration(LinearSpaceItemDecoration(1,0, dip2px(10f),false))
                        this@UserGrowthInstructionActivity.rvHot.adapter = object : FastAdapter<GrowthInfo.WeekData>(this@UserGrowthInstructionActivity,growthInfo.getWeekCharms(),R.layout.item_growth_popularity){
                            val screenWidth = screenWidth()
                            override fun onBindHolderData(holder: ViewHolder, position: Int, data: GrowthInfo.WeekData) {
                                holder.itemView.findViewById<TextView>(R.id.date).text = data.date
                                // The bar width is the screen width minus 96dp, scaled by the
                                // item's rate. With a 1080px screen at density 3, 96dp is 288px,
                                // leaving 792px; a rate of 0.5 gives 396px. requestLayout is
                                // needed because the existing LayoutParams are mutated in place.
                                holder.itemView.findViewById<View>(R.id.indicator).layoutParams.width = ((screenWidth-dip2px(96f))*data.getRate()).toInt()
                                holder.itemView.findViewById<TextView>(R.id.score).text = data.charm.toString()
                                holder.itemView.findViewById<View>(R.id.indicator).requestLayout()
                            }
                        }
                        (holder as? MaleHeader)?.setData(growthInfo,vipAmountLevels)
                        (holder as? FemaleHeader)?.setData(growthInfo)
                    }
                })
            }
        })
    }

    override fun setContentLayoutRes(): Int {
        return R.layout.activity_user_growth_instruction
    }

    companion object {

        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, UserGrowthInstructionActivity::class.java))
        }
    }

    /**
     * Male header with level name, current spend, distance to the next level and a horizontal list
     * of all VIP levels.
     */
    private class MaleHeader(itemView:View):ViewHolder(itemView){

        fun setData(growthInfo: GrowthInfo, data: List<VipAmountLevel>) {
            QImageLoader.loadAvatar(itemView.findViewById(R.id.ivAvatar),growthInfo.avatar)
            itemView.findViewById<TextView>(R.id.tvNickname).text = growthInfo.nickname
            itemView.findViewById<TextView>(R.id.tvLevelName).text = growthInfo.charmName
            itemView.findViewById<TextView>(R.id.tvLevel).text = "Lv"+growthInfo.vipLevel
            itemView.findViewById<TextView>(R.id.tvScore).text = growthInfo.payMoney+ServerConfigData.integralName

            // Level icons are drawn into llLevelIcon at 14dp per icon.
            Users.inflateLevelIcon(growthInfo.vipLevel, dip2px(14f),itemView.findViewById(R.id.llLevelIcon))

            // Assumes the level list is ordered so that index n is VIP level n; the next level is
            // read at vipLevel + 1. Any exception is printed and the views keep whatever was set
            // before it.
            try {
                val nextLevelIndex = growthInfo.vipLevel + 1
                // Already at the top level: show a full bar with nothing left to reach
                if (nextLevelIndex > data.size - 1) {
                    itemView.findViewById<TextView>(R.id.tvUpgradeScore).text =
                        "0"
                    itemView.findViewById<ProgressBar>(R.id.progress).max =
                        100
                    itemView.findViewById<ProgressBar>(R.id.progress).progress =
                        100
                    return
                }
                val vipAmountLevel = data[nextLevelIndex]
                // Remaining amount is the next level's threshold minus the user's spend, formatted
                // to two decimals. For a threshold of 500 and a spend of 320 this shows 180.00,
                // and the bar below reads 320 of 500.
                itemView.findViewById<TextView>(R.id.tvUpgradeScore).text =
                    (toDoubleSafely(vipAmountLevel.payMoney) - toDoubleSafely(growthInfo.payMoney)).toString(
                        2
                    )
                // The bar's max is the next level's threshold and its progress is the user's
                // spend. Both use the safe integer conversion, so fractional amounts are
                // truncated.
                itemView.findViewById<ProgressBar>(R.id.progress).max =
                    toIntSafely(vipAmountLevel.payMoney)
                itemView.findViewById<ProgressBar>(R.id.progress).progress =
                    toIntSafely(growthInfo.payMoney)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        /**
         * Binds every VIP level as a horizontal list item showing name, "Lv" level and threshold.
         */
        fun setData(data: List<VipAmountLevel>){
            itemView.findViewById<RecyclerView>(R.id.rvLevel).layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL,false)
            itemView.findViewById<RecyclerView>(R.id.rvLevel).adapter = object :FastAdapter<VipAmountLevel>(itemView.context,data, R.layout.item_growth_level){
                override fun onBindHolderData(holder: ViewHolder, position: Int, data: VipAmountLevel) {
                    holder.text(R.id.name,data.levelName)
                    holder.text(R.id.level,"Lv"+data.vipLevel)
                    holder.text(R.id.score,data.payMoney+ServerConfigData.integralName)
                }
            }
        }
    }

    /**
     * Female header showing charm, the charm still needed to upgrade and a percentage derived from
     * them.
     */
    private class FemaleHeader(itemView:View):ViewHolder(itemView){
        fun setData(growthInfo: GrowthInfo) {
            QImageLoader.loadAvatar(itemView.findViewById(R.id.ivAvatar),growthInfo.avatar)
            itemView.findViewById<TextView>(R.id.tvNickname).text = growthInfo.nickname
            itemView.findViewById<TextView>(R.id.tvLevelName).text = growthInfo.charmName
            itemView.findViewById<TextView>(R.id.tvCharm).text = growthInfo.charm.toString(1)
            itemView.findViewById<TextView>(R.id.tvUpgradeScore).text = growthInfo.upgradeCharm.toString(2)
            // The percent is the share of the next threshold already reached, truncated. For charm
            // 30 and upgradeCharm 70, this is 30/100*100 = 30. The text line below and the
            // progress bar both show it.
            val popularityPercent = (growthInfo.charm / (growthInfo.charm+growthInfo.upgradeCharm) * 100).toInt()
            itemView.findViewById<TextView>(R.id.tvOverUsers).text = "(超越了${popularityPercent}%的用户)"

            // A fixed max of 100 lets the computed percent be used directly as the progress value.
            itemView.findViewById<ProgressBar>(R.id.progress).max = 100
            itemView.findViewById<ProgressBar>(R.id.progress).progress = popularityPercent
        }

    }
}
