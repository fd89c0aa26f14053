/*
 * Lets a user post the result of an adventure penalty for a club. The result is a text answer when
 * the isTruth extra is set, and otherwise a video the user picks and compresses. start packs the
 * club id, bonus id, title and mode into the intent, init reads them back, and initView shows
 * either the text field or the thumbnail picker. On commit, postContent checks the input and
 * passes it to the presenter's uploadPenaltyContent. Its callback clears the stored record, sends
 * the content to the club's group conversation and closes the screen.
 */
package com.lorvoro.social.ui.im.plugins.adventure

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.lorvoro.social.R
import com.lorvoro.social.manager.im.QIMManager
import com.lorvoro.social.tools.QImageLoader
import com.lorvoro.social.tools.interfaces.Callback1
import com.lorvoro.social.tools.media.VideoChooser
import com.lorvoro.social.tools.media.VideoCompressor
import com.lorvoro.social.ui.club.utils.Clubs
import com.lorvoro.social.ui.im.components.AdventureContentPostPresenter
import com.lorvoro.social.ui.im.components.IMContract

import io.rong.imkit.RongIM
import io.rong.imlib.IRongCallback
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.SightMessage

import java.io.File

import org.torletor.core.base.mvp.BaseMvpActivity
import org.torletor.core.tools.AndroidMediaUtils
import org.torletor.core.tools.ToastHelper
import org.torletor.core.widgets.RoundCornerImageView
import org.torletor.core.widgets.SuperTextView

class AdventureContentPostActivity : BaseMvpActivity<IMContract.AdventureContentPostView, AdventureContentPostPresenter>(),
    IMContract.AdventureContentPostView {
    private lateinit var bonusId: String
    private lateinit var clubId: String

    /**
     * Holds the compressed video chosen through the thumbnail. It stays null until compression
     * returns a file that exists, and in video mode postContent refuses to upload while it is
     * null.
     */
    internal var file: File? = null

    private var title: String? = null
    /**
     * Selects the mode: true means a text answer and false means a video. It is false when the
     * extra is absent.
     */
    private var isTruth = false
    override fun createPresenter(): AdventureContentPostPresenter {
        return AdventureContentPostPresenter()
    }

    override fun init() {
        super.init()
        // Both ids are read with !!, so starting this activity without them throws; start always
        // puts both extras.
        bonusId = intent.getStringExtra(BONUS_ID)!!
        clubId = intent.getStringExtra(CLUB_ID)!!
        title = intent.getStringExtra(TITLE)
        isTruth = intent.getBooleanExtra(IS_TRUTH, false)
    }

    override fun initData() {

    }

    override fun initView() {
        findViewById<TextView>(R.id.tvTitle).text = title
        // Only the input for the current mode is made visible here; the other input keeps whatever
        // visibility the layout gives it.
        if (isTruth) {
            findViewById<EditText>(R.id.etContent).visibility = View.VISIBLE
        } else {
            findViewById<RoundCornerImageView>(R.id.ivThumbnail).visibility = View.VISIBLE
        }
        findViewById<SuperTextView>(R.id.tvCommit).setOnClickListener {
            postContent()
        }
        // The thumbnail click runs a chain: choose a video, compress it, and only if the
        // compressed file exists store it in file and show it in the thumbnail. A missing result
        // leaves any earlier file in place.
        findViewById<RoundCornerImageView>(R.id.ivThumbnail).setOnClickListener {
            VideoChooser.chooseVideo(this, object : VideoChooser.VideoCallback {
                override fun onGetVideo(file: File) {
                    VideoCompressor.compress(file, object : VideoCompressor.SimpleCallback(this@AdventureContentPostActivity) {
                        override fun result(result: File) {
                            super.result(result)
                            if (result.exists()) {
                                this@AdventureContentPostActivity.file = result
                                QImageLoader.load(
                                    this@AdventureContentPostActivity.findViewById<RoundCornerImageView>(R.id.ivThumbnail),
                                    this@AdventureContentPostActivity.file
                                )
                            }
                        }
                    })
                }

            })
        }
    }

    private fun postContent() {
        val etContent = findViewById<EditText>(R.id.etContent)
        // content is a var because video mode replaces the typed text with a fixed label before
        // the upload.
        var content = etContent.text.toString().trim()
        if (isTruth) {
            if (content.isEmpty()) {
                ToastHelper.show("请填写内容")
                return
            }
        } else {
            if (file == null) {
                ToastHelper.show("请选择视频")
                return
            }
            // In video mode the uploaded content is this fixed label, not the EditText text.
            content = "大冒险视频"
        }
        presenter.uploadPenaltyContent(bonusId, content, object : Callback1<Boolean> {
            override fun callback(success: Boolean) {
                // The stored record for this club and bonus is removed before the message is sent,
                // so it is gone even if the send below never completes.
                removeRecord()
                // The group target id is derived from the club id, and both branches send to it as
                // a group conversation.
                val targetId = Clubs.generateRongCouldId(clubId)
                if (isTruth) {
                    QIMManager.instance.sendGroupTextMessage(targetId, content)
                } else {
                    // The duration reported by AndroidMediaUtils is divided by 1000 before it is
                    // used to build the SightMessage.
                    val duration = AndroidMediaUtils.getVideoDuration(file) / 1000
                    val sightMessage = SightMessage.obtain(Uri.fromFile(file), duration)
                    val message = Message.obtain(targetId, Conversation.ConversationType.GROUP, sightMessage)
                    // Sent with a push content string, no push data and a null callback, so the
                    // send result is not observed here.
                    RongIM.getInstance()
                        .sendMediaMessage(message, "[大冒险惩罚记录]", null, null as IRongCallback.ISendMediaMessageCallback?)
                }
                // The screen closes right after the send is started, without waiting for the send
                // to finish.
                finish()
            }
        })
    }

    private fun removeRecord() {
        AdventureTortureRepository.remove(clubId, bonusId)
    }

    override fun setContentLayoutRes(): Int {
        return R.layout.activity_adventure_content_post
    }

    companion object {
        private const val BONUS_ID = "bonusId"
        private const val CLUB_ID = "clubId"
        private const val TITLE = "title"
        private const val IS_TRUTH = "isTruth"


        /**
         * Callers should start the activity through this, because the intent must carry every
         * extra that init reads.
         */
        @JvmStatic
        fun start(context: Context, clubId: String, bonusId: String, title: String?, isTruth: Boolean) {
            val intent = Intent(context, AdventureContentPostActivity::class.java)
            intent.putExtra(CLUB_ID, clubId)
            intent.putExtra(BONUS_ID, bonusId)
            intent.putExtra(TITLE, title)
            intent.putExtra(IS_TRUTH, isTruth)
            context.startActivity(intent)
        }
    }
}
