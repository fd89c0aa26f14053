/*
 * Shows a bottom sheet of reasons for reporting a moment over a dimming mask, and sends the chosen
 * reason through the presenter. start passes the moment id as an intent extra, and init reads it
 * back before initView needs it. initView slides the sheet in, ties the sheet's hidden state to
 * finish, and fills the list with the server-supplied reasons plus a trailing cancel row. Tapping
 * the mask, pressing back, tapping the cancel row or getting a report callback all go through
 * onBackPressed, which hides the sheet so that the hidden-state callback closes the activity.
 */
package com.lorvoro.social.ui.circle

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.lorvoro.social.R
import com.lorvoro.social.kotlin.support.dip2px
import com.lorvoro.social.kotlin.support.fastClickDetect
import com.lorvoro.social.manager.config.ServerComplaintReason
import com.lorvoro.social.tools.interfaces.Callback1
import com.lorvoro.social.tools.recylcerview.LinearSpaceItemDecoration
import com.lorvoro.social.ui.circle.components.FriendCircleContract
import com.lorvoro.social.ui.circle.components.ReportCircleContentPresenter
import org.torletor.core.adapter.FastAdapter
import org.torletor.core.adapter.ViewHolder
import org.torletor.core.base.NoScrollLinearLayoutManager
import org.torletor.core.base.mvp.BaseMvpActivity
import kotlin.math.abs

class ReportCircleContentActivity : BaseMvpActivity<FriendCircleContract.ReportCircleContentView, ReportCircleContentPresenter>(),FriendCircleContract.ReportCircleContentView {
    private lateinit var momentId: String
    private lateinit var sheetBehavior: BottomSheetBehavior<View>

    companion object {
        @JvmStatic
        fun start(context: Context, momentId: String) {
            val intent = Intent(context, ReportCircleContentActivity::class.java)

            // The "momentId" key must match the one read in init.
            intent.putExtra("momentId", momentId)
            context.startActivity(intent)
        }
    }

    override fun createPresenter(): ReportCircleContentPresenter? {
        return ReportCircleContentPresenter()
    }

    override fun init() {
        super.init()
        // If the activity is started without this extra, the !! throws here.
        momentId = intent.getStringExtra("momentId")!!;
    }

    override fun setupStatusBarStyle() {
        setStatusBarStyle(0, false)
    }

    override fun initView() {
        // post delays the animation until after layout, so the sheet's height is known. At value 0
        // the sheet is pushed down by its full height and the mask is clear. At 0.5 a 600px sheet
        // sits 300px down and the mask is half opaque.
        findViewById<LinearLayout>(R.id.behavior).post {
            val valueAnimator = ValueAnimator.ofFloat(0f, 1f)
            valueAnimator.run {
                duration = 300
                interpolator = DecelerateInterpolator()
                addUpdateListener { animation: ValueAnimator ->
                    val value = animation.animatedValue as Float
                    findViewById<View>(R.id.mask).alpha = value
                    findViewById<LinearLayout>(R.id.behavior).translationY =
                        (1 - value) * findViewById<LinearLayout>(R.id.behavior).height
                }
            }
            valueAnimator.start()
        }

        sheetBehavior = BottomSheetBehavior.from(findViewById<LinearLayout>(R.id.behavior))
        sheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // This is where the activity actually finishes. Every dismissal path only asks the
                // sheet to hide.
                if (BottomSheetBehavior.STATE_HIDDEN == newState) {
                    finish()
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // Dragging toward hidden takes slideOffset from 0 to -1, so the mask fades from 1
                // to 0. For example, an offset of -0.25 gives an alpha of 0.75.
                findViewById<View>(R.id.mask).alpha = 1 - abs(0f - slideOffset)
            }
        })
        findViewById<View>(R.id.mask).setOnClickListener {
            onBackPressed()
        }

        findViewById<RecyclerView>(R.id.rvReason).layoutManager = NoScrollLinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvReason).addItemDecoration(
            LinearSpaceItemDecoration(
                1,
                18f.dip2px(),
                14f.dip2px(),
                true
            )
        )
        val list: MutableList<String> = ArrayList()
        list.addAll(ServerComplaintReason.getComplaintMomentReasons())
        // The last entry acts as a cancel button
        list.add("取消")
        findViewById<RecyclerView>(R.id.rvReason).adapter =
            object : FastAdapter<String>(this, list, R.layout.item_report_circle_content) {
                override fun onBindHolderData(holder: ViewHolder, position: Int, data: String) {
                    holder.run {
                        text(R.id.title, data)
                    }
                }

                override fun onHolderCreated(holder: ViewHolder) {
                    holder.itemView.setOnClickListener {
                        fastClickDetect {
                            // The last position is the appended cancel row, so this check works
                            // only while that entry is added after all the reasons.
                            if (holder.adapterPosition == itemCount - 1) {
                                onBackPressed()
                            } else {
                                // The callback ignores o, so the sheet closes after the report
                                // whether the value is true or false.
                                presenter.reportMoment(momentId, dataList[holder.adapterPosition], null,object : Callback1<Boolean>{
                                    override fun callback(o: Boolean) {
                                        onBackPressed()
                                    }

                                })
                            }
                        }
                    }
                }


            }

    }

    override fun onBackPressed() {
        // This does not call super, so back never finishes directly. Hiding the sheet triggers
        // onStateChanged, which calls finish. sheetBehavior must already be set by initView, or
        // this throws.
        sheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
    }


    override fun initData() {
    }

    override fun setContentLayoutRes(): Int {
        return R.layout.activity_report_circle_content
    }
}
