/*
 * Shows a dialog that loads relationship info for one user through a presenter, shows the price
 * and any current master, and lets the user adjust an amount and submit it. newInstance puts the
 * user id into the arguments, init reads it back and creates the counter, and initData asks the
 * presenter for the info. The presenter answers through onGetRelationshipInfo, or through the
 * failure, no-network or timeout callbacks. Only after a successful load is info set, which the
 * submit button needs before it sends anything.
 */
package com.lorvoro.social.ui.im.plugins.relationship

import android.app.Dialog
import android.os.Bundle
import android.text.Html
import android.view.View
import com.lorvoro.social.R
import com.lorvoro.social.kotlin.support.fastClickDetect
import com.lorvoro.social.kotlin.support.toDouble
import com.lorvoro.social.kotlin.support.toInt
import com.lorvoro.social.events.BuildRelationshipEvent
import com.lorvoro.social.manager.config.ServerConfigData
import com.lorvoro.social.tools.DoubleCounter
import com.lorvoro.social.tools.QImageLoader
import com.lorvoro.social.tools.interfaces.Callback1
import com.lorvoro.social.ui.im.bean.RelationshipInfo
import com.lorvoro.social.ui.im.components.BuildRelationshipPresenter
import com.lorvoro.social.ui.im.components.IMContract
import kotlinx.android.synthetic.main.dialog_build_relationship.*
import org.greenrobot.eventbus.EventBus
import org.torletor.core.base.mvp.BaseMvpDialogFragment
import org.torletor.core.tools.DimensionHelper
import org.torletor.core.tools.ToastHelper
import org.torletor.core.widgets.DataStateLayout

class BuildRelationshipDialog : BaseMvpDialogFragment<IMContract.BuildRelationshipView, BuildRelationshipPresenter>() , IMContract.BuildRelationshipView {



    private lateinit var userId: String
    /**
     * Stays null until onGetRelationshipInfo runs, so taps on the submit button before a
     * successful load do nothing.
     */
    var info: RelationshipInfo? = null
    /**
     * Holds the amount for the increase and decrease buttons; its minimum comes from the loaded
     * minBuyPrice.
     */
    private lateinit var counter: DoubleCounter

    companion object {

        @JvmStatic
        fun newInstance(userId: String): BuildRelationshipDialog {
            val dialog = BuildRelationshipDialog()
            val args = Bundle()
            args.putString("user_id", userId)
            dialog.arguments = args
            return dialog
        }


    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        dialog?.window?.run {
            // Fixes the window width at 280 dp, converted to pixels for the current screen.
            attributes?.width =  DimensionHelper.dip2px(280f)

        }
    }

    override fun init() {
        super.init()
        userId = arguments?.getString("user_id")!!
        counter = DoubleCounter(0.0)
    }
    override fun createPresenter(): BuildRelationshipPresenter {
        return BuildRelationshipPresenter()
    }

    override fun initView() {
        // Retry reruns initData, which shows the loading layout again and requests the info anew.
        stateLayout.setOnTryAgainListener(object : DataStateLayout.OnTryAgainListener{
            override fun onTryAgain() {
                initData()
            }
        })
        QImageLoader.loadOriginal(integralIcon,ServerConfigData.consumeIntegralIcon)
        QImageLoader.loadOriginal(integralIcon1,ServerConfigData.consumeIntegralIcon)

        buildRelationship.setOnClickListener{
            if(null!=info){
                fastClickDetect {
                    // The amount sent is the edit text parsed with toInt, even though the counter
                    // holds a Double.
                    presenter.buildRelationship(userId ,etAmount.text.toInt(), object : Callback1<Boolean>{
                        override fun callback(success: Boolean) {

                            ToastHelper.show("操作完成")
                            // Posts BuildRelationshipEvent with the user id to the default
                            // EventBus before the dialog closes.
                            EventBus.getDefault().post(BuildRelationshipEvent.create(userId))
                            dismiss()

                        }

                    })
                }

            }
        }
        tvIncrease.setOnClickListener{
            // Reloads the counter from the text first, so an amount typed by hand is what gets
            // stepped.
            counter.count = etAmount.text.toDouble()
            counter.increase()
            etAmount.setText(counter.count.toString())
        }

        tvDecrease.setOnClickListener{
            counter.count = etAmount.text.toDouble()
            counter.decrease()
            etAmount.setText(counter.count.toString())
        }
    }

    override fun onResourceNotFound() {
        super.onResourceNotFound()
        dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext(), R.style.CustomDialog)
    }

    override fun setLayoutResource(): Int {
        return R.layout.dialog_build_relationship
    }

    override fun initData() {
        stateLayout.showLoadingLayout()
        presenter.getRelationshipInfo(userId)
    }

    override fun onGetRelationshipInfo(info: RelationshipInfo) {

        this.info = info
        // The root view is made visible here and in the no-network and timeout callbacks, the
        // paths that show content or an error layout.
        view?.visibility=View.VISIBLE
        stateLayout.showContentLayout()
        tvValue.text="${info.minBuyPrice}${ServerConfigData.integralName}"
        llTeacherContainer.visibility=if(info.hasMaster()) View.VISIBLE else View.GONE
        teacherName.text=info.masterNickname
        QImageLoader.loadAvatar(teacherAvatar,info.masterAvatar)
        // With a master, the text names studentNickname and the button label changes.
        // Html.fromHtml renders the b tags as bold.
        var content=if(info.hasMaster()) "把"+info.studentNickname+"抢走，成为她的新老师。她每次收到的礼物和红包都会上交<b>一小部分</b>给你，有效期7天。" else "成为她的老师，她每次收到的礼物和红包有<b>一小部分</b>都会上交给你，有效期7天。"
        tvContent.text = Html.fromHtml(content)
        buildRelationship.text=if (info.hasMaster()) "抢人" else "成为她的老师"
        counter.setMin(info.minBuyPrice)
        // Fills the field from counter.count after setMin, so the first amount shown is whatever
        // the counter holds once the minimum is applied.
        etAmount.setText(counter.count.toString())
    }

    /**
     * A load failure shows the message and closes the dialog, unlike no-network and timeout, which
     * keep it open with the retryable error layout.
     */
    override fun onGetRelationshipInfoFailed(message: String?) {
        ToastHelper.show(message)
        dismiss()
    }

    override fun onNoNetwork() {
        view?.visibility=View.VISIBLE
        stateLayout.showErrorLayout()
    }

    override fun onTimeout() {
        view?.visibility=View.VISIBLE
        stateLayout.showErrorLayout()
    }


}
