/*
 * Composes a friend-circle post made of text plus either up to nine photos or one video, with the
 * mode fixed by the launch flag that init() reads. Chosen photos, or a compressed video together
 * with its thumbnail, are uploaded through the storage helper. The returned keys gather in
 * fileKeys, which the photo grid adapter shares and updateDisplayContent() redraws. post() checks
 * the text and keys, then either joins the keys or splits the video pair before handing them to
 * the presenter. After onContentPosted() an event is broadcast and the screen closes.
 */
package com.lorvoro.social.ui.circle

import android.content.Context
import android.content.Intent
import android.view.View
import com.lorvoro.social.R
import com.lorvoro.social.events.FriendCirclePostedEvent
import com.lorvoro.social.kotlin.support.dip2px
import com.lorvoro.social.kotlin.support.doWithServiceVip
import com.lorvoro.social.tools.QImageLoader
import com.lorvoro.social.tools.QiNiuStorageHelper
import com.lorvoro.social.tools.components.adapters.ImageWrapperAdapter
import com.lorvoro.social.tools.media.PicChooser
import com.lorvoro.social.tools.media.VideoChooser
import com.lorvoro.social.tools.media.VideoCompressor
import com.lorvoro.social.tools.recylcerview.GridSpacingItemDecoration
import com.lorvoro.social.tools.text.edittext.InputLengthFilter
import com.lorvoro.social.ui.circle.components.FriendCircleContract
import com.lorvoro.social.ui.circle.components.FriendCirclePostPostPresenter
import com.lorvoro.social.ui.im.utils.VIVO
import com.lorvoro.social.widgets.EmptyChecker
import java.io.File
import kotlinx.android.synthetic.main.activity_friend_circle_post.*
import org.greenrobot.eventbus.EventBus
import org.torletor.core.base.NoScrollGridLayoutManager
import org.torletor.core.base.mvp.BaseMvpActivity
import org.torletor.core.tools.AndroidMediaUtils
import org.torletor.core.tools.ArrayUtils
import org.torletor.core.tools.ToastHelper
import org.torletor.core.tools.interfaces.ContentConverter

/**
 * Caps photos per post; addPic() asks only for the free slots, so with 4 keys already uploaded it
 * requests 5.
 */
const val MAX_PIC_COUNT = 9

class FriendCirclePostActivity : BaseMvpActivity<FriendCircleContract.FriendCirclePostView, FriendCirclePostPostPresenter>(),
    FriendCircleContract.FriendCirclePostView {

    /**
     * Read once from the launch intent in init() and never changed afterwards, so a screen stays
     * in one mode.
     */
    private var isVideo: Boolean = false
    /**
     * Uploaded storage keys in upload order. The same list instance is handed to imageAdapter, so
     * keys appended here appear in the grid once notifyDataSetChanged() runs.
     */
    private lateinit var fileKeys: ArrayList<String>
    private lateinit var storageHelper: QiNiuStorageHelper
    private lateinit var imageAdapter: ImageWrapperAdapter<String>

    companion object {
        // The "isVideo" extra key written here must match the one read in init().
        @JvmStatic fun start(context: Context, isVideo: Boolean) {
            val starter = Intent(context, FriendCirclePostActivity::class.java)
            starter.putExtra("isVideo", isVideo)
            context.startActivity(starter)
        }
    }

    override fun createPresenter(): FriendCirclePostPostPresenter = FriendCirclePostPostPresenter()

    override fun initData() {}

    override fun setContentLayoutRes(): Int = R.layout.activity_friend_circle_post

    override fun init() {
        super.init()
        // The list must exist before initView() builds the adapter on it.
        fileKeys = ArrayList()
        isVideo = intent.getBooleanExtra("isVideo", false)
        storageHelper = QiNiuStorageHelper.with(this)
    }

    override fun initView() {
        InputLengthFilter.attach(etContent, 140, null)
        rvPhotos.visibility = if (isVideo) View.GONE else View.VISIBLE
        ivVideoThumbnail.visibility = if (isVideo) View.VISIBLE else View.GONE

        // Three-column grid with 8dp spacing between tiles.
        rvPhotos.addItemDecoration(GridSpacingItemDecoration(3, dip2px(8f), false))
        rvPhotos.layoutManager = NoScrollGridLayoutManager(this, 3)
        // Each key is shown through its original-size image URL, and setMax limits the grid to
        // nine pictures.
        imageAdapter = ImageWrapperAdapter(this, fileKeys, ContentConverter { key -> QImageLoader.getOriginalUrl(key) })
            .apply {
                setMax(MAX_PIC_COUNT)
                setOnAddPictureClickListener(object : ImageWrapperAdapter.OnAddPictureClickListener {
                    override fun onAddPictureClick() {
                        addPic()
                    }
                })
            }

        rvPhotos.adapter = imageAdapter

        ivVideoThumbnail.setOnClickListener {
            // Picking a video first builds a thumbnail from the local path. If none can be made, a
            // message is shown and nothing is uploaded. Otherwise the video is compressed and
            // uploaded together with the thumbnail.
            VideoChooser.chooseVideo(this, VideoChooser.VideoCallback { videoPath ->
                val thumbnail = AndroidMediaUtils.createThumbnail(videoPath)
                if (thumbnail == null) ToastHelper.show("解析视频失败")
                else {
                    VideoCompressor.compress(videoPath, object : VideoCompressor.SimpleCallback(this) {
                        override fun result(result: File) {
                            super.result(result)
                            // The compressed file is uploaded; the thumbnail is placed first so
                            // that post() can read it at index 0.
                            upload(ArrayUtils.arrayListOf(thumbnail, result))
                        }
                    })
                }

            })
        }
        // Draws the starting state; in video mode with no keys this shows the add-picture
        // placeholder.
        updateDisplayContent()

        tvPost.setOnClickListener {
            if (VIVO.isIsVivoPackage()){
                return@setOnClickListener
            }
            // post() runs only inside the callback that doWithServiceVip invokes.
            doWithServiceVip(this) {
                post()
            }
        }
    }

    fun post(){
        val intro: String = etContent.text.toString().trim()
        if (EmptyChecker.isEmpty(intro, "请输入内容")) {
            return
        }
        // Video mode also ends here when no video has been uploaded yet.
        if (fileKeys.size == 0) {
            ToastHelper.show("请上传图片")
            return
        }
        // In photo mode the keys become one comma-joined string, so [a, b, c] gives "a,b,c"; in
        // video mode this value is replaced just below.
        var fileKey = ArrayUtils.toString(fileKeys, ",", ContentConverter { it })
        var thumbnailKey:String? = null
        // A video post holds the thumbnail key first and the video key second
        if (isVideo){
            thumbnailKey = fileKeys.get(0)
            fileKey = fileKeys.get(1)
        }
        presenter.postContent(intro, isVideo, fileKey,thumbnailKey)
    }


    /**
     * Called back by the presenter once the post succeeds; the event lets other listeners react
     * before the screen finishes.
     */
    override fun onContentPosted() {
        EventBus.getDefault().post(FriendCirclePostedEvent())
        finish()
    }

    private fun addPic() {
        PicChooser.selectWithCompress(this, MAX_PIC_COUNT - fileKeys.size, object : PicChooser.SimpleCompressCallback(this) {
            override fun result(fileList: MutableList<File>?) {
                super.result(fileList)
                upload(fileList!!)
            }
        })
    }


    fun upload(files: List<File>) {
        storageHelper.uploadFile(files, object : QiNiuStorageHelper.UploadCallback {
            override fun onSuccess(keys: MutableList<String>) {
                // Photo keys are appended; a video picked again replaces the pair that post()
                // reads at indices 0 and 1.
                if (isVideo) fileKeys.clear()
                // Keys are added in the order returned, which puts the thumbnail key at index 0
                // for a video.
                fileKeys.addAll(keys)
                updateDisplayContent()
            }

            // On failure fileKeys and the display stay as they were.
            override fun onFailed(message: String) {
                ToastHelper.show(message)
            }
        })
    }

    private fun updateDisplayContent() {
        if (isVideo){
            if (fileKeys.isEmpty()){
                ivVideoThumbnail.setImageResource(R.mipmap.ic_add_a_new_pic)
            }else{
                // Index 0 holds the thumbnail key uploaded ahead of the video.
                QImageLoader.loadOriginal(ivVideoThumbnail,fileKeys.get(0))
            }
        }else{
            imageAdapter.notifyDataSetChanged()
        }
    }
}
