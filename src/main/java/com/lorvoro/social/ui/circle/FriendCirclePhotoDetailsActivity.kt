/*
 * Shows one moment's images in a swipeable pager, along with its time, its text and its praise and
 * comment counts, and lets the viewer praise it, comment on it or report it. The moment id travels
 * from start() through the intent to init(), and initData() asks the presenter to load that
 * moment. The presenter delivers the result to onGetMomentById(), which stores the item and builds
 * the pager. Praise, comment and report all need that stored item and do nothing until it arrives.
 * After a successful praise or comment, the local count is bumped and redrawn instead of reloading
 * the moment.
 */
package com.lorvoro.social.ui.circle

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Html
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.lorvoro.social.R
import com.lorvoro.social.manager.UserManager
import com.lorvoro.social.manager.config.ServerConfigData
import com.lorvoro.social.tools.components.BrowseImageFragment
import com.lorvoro.social.tools.interfaces.Callback1
import com.lorvoro.social.ui.circle.bean.FriendCircleItem
import com.lorvoro.social.ui.circle.components.FriendCircleContract
import com.lorvoro.social.ui.circle.components.FriendCirclePhotoDetailsPresenter
import com.lorvoro.social.ui.home.home3.dialog.AgreementDialog
import com.lorvoro.social.widgets.CommentDialog
import com.lorvoro.social.widgets.EmptyChecker

import org.torletor.core.adapter.GeneralFragmentPagerAdapter
import org.torletor.core.base.mvp.BaseMvpActivity
import org.torletor.core.tools.ToastHelper

/**
 * Acts as the view half of the photo-details contract, so the presenter made in createPresenter()
 * calls back into onGetMomentById().
 */
class FriendCirclePhotoDetailsActivity : BaseMvpActivity<FriendCircleContract.FriendCirclePhotoDetailsView, FriendCirclePhotoDetailsPresenter>(),
    FriendCircleContract.FriendCirclePhotoDetailsView {
    /**
     * Filled only from the intent, and the screen closes when the intent has none.
     */
    private var momentId: String? = null
    var item: FriendCircleItem? = null
    /**
     * Remembers the agreement dialog's checkbox for the life of this activity only, so later
     * praises skip the dialog. It is not persisted anywhere.
     */
    private var isCheck = false

    companion object {
        @JvmStatic
        fun start(context: Context, momentId: String) {
            val intent = Intent(context, FriendCirclePhotoDetailsActivity::class.java)
            // The "momentId" key must match the key that init() reads.
            intent.putExtra("momentId", momentId)
            context.startActivity(intent)
        }
    }

    override fun createPresenter(): FriendCirclePhotoDetailsPresenter {
        return FriendCirclePhotoDetailsPresenter()
    }

    override fun setupStatusBarStyle() {
        setNavigationBarColor(Color.BLACK)
        setStatusBarStyle(Color.TRANSPARENT, false)
    }

    override fun setContentLayoutRes(): Int {
        return R.layout.activity_friend_circle_photo_details
    }

    override fun init() {
        super.init()
        window.setBackgroundDrawable(ColorDrawable(Color.BLACK))
        momentId = intent.getStringExtra("momentId")
        if (momentId == null) {
            finish()
        }
    }

    override fun initView() {
        findViewById<TextView>(R.id.likeButton).setOnClickListener { praise() }
        findViewById<TextView>(R.id.commentButton).setOnClickListener { comment() }
        findViewById<ImageView>(R.id.ivMore).setOnClickListener {
            // Taps that come before the moment has loaded are ignored.
            val item = this.item ?: return@setOnClickListener
            ReportCircleContentActivity.start(this,item.momentId)
        }
    }

    override fun initData() {
        // The loaded moment comes back through onGetMomentById rather than as a return value.
        presenter.getMomentById(momentId)
    }

    override fun onGetMomentById(item: FriendCircleItem) {
        this.item = item
        findViewById<TextView>(R.id.tvTitle).text = item.createTime
        findViewById<TextView>(R.id.tvContent).text = item.content
        updateCountText()
        // Tapping either count opens the full details screen for the same moment.
        findViewById<TextView>(R.id.tvPraiseCount).setOnClickListener { FriendCircleDetailsActivity.start(this, item.momentId) }
        findViewById<TextView>(R.id.tvCommentCount).setOnClickListener { FriendCircleDetailsActivity.start(this, item.momentId) }
        val items = item.fileURLs
        val fragmentList: MutableList<BrowseImageFragment> = ArrayList()
        // Each URL becomes one page, in the same order as fileURLs.
        for (t in items) {
            val fragment = BrowseImageFragment.newInstance(t, null)
            fragmentList.add(fragment)
        }
        // Setting the limit to the page count keeps every image fragment alive. For example, with
        // 4 images all 4 stay loaded, so swiping back does not reload them.
        findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = fragmentList.size
        findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object :ViewPager.SimpleOnPageChangeListener(){
            override fun onPageSelected(position: Int) {
                upPagerIndicator()
            }
        })
        findViewById<ViewPager>(R.id.viewPager).adapter = GeneralFragmentPagerAdapter(supportFragmentManager, fragmentList)
        upPagerIndicator()
    }

    fun updateCountText() {
        // The !! assumes item is already set, which holds because every caller runs after
        // onGetMomentById.
        findViewById<TextView>(R.id.tvPraiseCount).text = "${item!!.supportCount}"
        findViewById<TextView>(R.id.tvCommentCount).text = "${item!!.commentCount}"
    }

    private fun praise() {
        val item = this.item ?: return
        // The self check here asks UserManager about the author's userId, while comment() uses the
        // item's own isSelf flag.
        if (UserManager.instance().isSelf(item.userId)){
            ToastHelper.show("不能给自己点赞")
            return
        }
        if (isCheck) {
            performPraiseAction()
            return
        }
        // The dialog shows the server-configured integral cost before the first praise.
        AgreementDialog.Builder(context!!)
            .setTitle("点赞动态")
            .setContent(
                Html.fromHtml("点赞动态需要消耗<b>" + ServerConfigData.supportIntegral + ServerConfigData.integralName + "</b>，赞过的动态还可以重复点赞")
            ).setCallback { dialog, isCheck ->
                dialog.dismiss()
                // Storing the checkbox choice here decides whether the next praise skips this
                // dialog.
                this.isCheck = isCheck
                performPraiseAction()
            }.show()
    }

    private fun performPraiseAction() {
        val item = this.item ?: return
        presenter.supportMoment(item.momentId, object : Callback1<Boolean> {
            override fun callback(success: Boolean) {
                // Only the local counter is incremented, by one per praise. Repeat praises are
                // allowed, so the count can grow beyond one per user.
                this@FriendCirclePhotoDetailsActivity.item!!.increasePraiseCount()
                updateCountText()
            }
        })
    }

    private fun comment() {
        val item = this.item ?: return
        // Users cannot comment on their own moments.
        if (item.isSelf){
            ToastHelper.show("不能给自己评论")
            return
        }
        CommentDialog.Builder(context)
            .setHintText("发送给" + item!!.nickname)
            .setButtonText("发送")
            .setListener(object: CommentDialog.OnButtonClickListener {

                override fun onConfirm(editText: EditText, dialog: Dialog) {
                    // The dialog closes before validation, so empty input dismisses it and drops
                    // what was typed.
                    dialog.dismiss()
                    // Trimming means input like "  hi  " is sent as "hi".
                    val content = editText.text.toString().trim()
                    if (EmptyChecker.isEmpty(content, "请输入")) return
                    presenter.commentMoment(this@FriendCirclePhotoDetailsActivity.item!!.momentId, content, object : Callback1<Boolean> {
                        override fun callback(success: Boolean) {
                            this@FriendCirclePhotoDetailsActivity.item!!.increaseCommentCount()
                            updateCountText()
                        }
                    })
                }
            }).show()
    }

    private fun upPagerIndicator() {
    }
}
