/*
 * Collects a complaint against one user, with the reason and user id taken from the Intent extras
 * that start puts in. The user writes a description and picks up to MAX_PIC_COUNT evidence images,
 * which are shown in a three-column grid. On submit, the text and images are checked and the files
 * are uploaded through storageHelper. Only when the upload succeeds are the returned keys joined
 * with commas and sent, with userId, reason and content, to the presenter's complainUser. The
 * files list is shared by the adapter and the picker callback, so it is created in initView before
 * either of them uses it.
 */
package com.lorvoro.social.ui.im.plugins.report

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.GridLayoutManager
import com.lorvoro.social.R
import com.lorvoro.social.kotlin.support.dip2px
import com.lorvoro.social.tools.QiNiuStorageHelper
import com.lorvoro.social.tools.components.adapters.ImageWrapperAdapter
import com.lorvoro.social.tools.media.PicChooser
import com.lorvoro.social.tools.recylcerview.GridSpacingItemDecoration
import com.lorvoro.social.ui.im.components.IMContract
import com.lorvoro.social.widgets.EmptyChecker
import java.io.File
import kotlinx.android.synthetic.main.activity_complaint_user.*
import org.torletor.core.base.mvp.BaseMvpActivity
import org.torletor.core.tools.ArrayUtils
import org.torletor.core.tools.ToastHelper
import org.torletor.core.tools.interfaces.ContentConverter
import org.torletor.core.widgets.SuperTextView

class ComplaintUserActivity : BaseMvpActivity<IMContract.ComplaintUserView, IMContract.ComplaintUserPresenter>(),
        IMContract.ComplaintUserView {
    private lateinit var storageHelper: QiNiuStorageHelper
    private lateinit var adapter: ImageWrapperAdapter<File>
    private lateinit var files: MutableList<File>
    /**
     * Filled from the extras in init, and initView shows it in tvReason, so init has to have run
     * first.
     */
    private lateinit var reason: String
    private lateinit var userId: String
    override fun init() {
        super.init()
        // The !! throws if the screen is launched without these extras; start always puts both of
        // them.
        reason = intent.getStringExtra("reason")!!
        userId = intent.getStringExtra("userId")!!
        storageHelper = QiNiuStorageHelper.with(this)
    }

    override fun createPresenter(): IMContract.ComplaintUserPresenter = IMContract.ComplaintUserPresenter()

    override fun onComplainUserSuccess() {
        // The presenter calls this after the complaint is accepted, and the screen closes.
        finish()
    }

    override fun setContentLayoutRes(): Int = R.layout.activity_complaint_user

    override fun initView() {
        tvReason.text = reason
        // This is the same list object the adapter renders, so adding to it and then calling
        // notifyDataSetChanged is enough to show new picks.
        files = ArrayList()
        adapter = ImageWrapperAdapter(this, files, object : ContentConverter<Any, File> {
            // This is an identity conversion, so the adapter is handed the File itself as the
            // image source.
            override fun convert(t: File?): Any? = t
        })
        adapter.setPlaceHolder(R.mipmap.ic_complaint_user_upload)
        adapter.setMax(MAX_PIC_COUNT)
        adapter.setOnAddPictureClickListener(object : ImageWrapperAdapter.OnAddPictureClickListener {
            override fun onAddPictureClick() {
                // The picker is asked only for the slots still free: with 4 files chosen, it may
                // return 9 - 4 = 5 more.
                PicChooser.selectWithCompress(this@ComplaintUserActivity, (MAX_PIC_COUNT - files.size), object : PicChooser.SimpleCompressCallback(this@ComplaintUserActivity) {
                    override fun result(fileList: MutableList<File>) {
                        super.result(fileList)
                        files.addAll(fileList)
                        adapter.notifyDataSetChanged()
                    }

                })
            }
        })
        rvPhotos.layoutManager = GridLayoutManager(this, 3)
        rvPhotos.addItemDecoration(GridSpacingItemDecoration(3, 8f.dip2px(), false))
        rvPhotos.adapter = adapter
        tvSubmit.setOnClickListener {
            val content = etContent.text.toString()
            // Submission stops on empty content, and the second argument is the prompt text handed
            // to the checker.
            if (EmptyChecker.isEmpty(content, "请输入内容")) {
                return@setOnClickListener
            }
            // At least one evidence image is required before anything is uploaded.
            if (files.isEmpty()) {
                ToastHelper.show("请上传证据")
                return@setOnClickListener
            }
            // The complaint is sent only from onSuccess, so no request reaches the presenter
            // unless the upload completes.
            storageHelper.uploadFile(files, object : QiNiuStorageHelper.SimpleUploadCallback() {
                override fun onSuccess(keys: MutableList<String>) {
                    // The keys are passed through unchanged and joined with commas, for example
                    // keys a and b become "a,b".
                    presenter.complainUser(userId, reason, content, ArrayUtils.toString(keys, ",", object : ContentConverter<String, String> {
                        override fun convert(t: String?): String? = t
                    }))
                }

            })
        }
    }

    override fun initData() {

    }

    companion object {
        @JvmStatic
        fun start(context: Context, reason: String, userId: String) {
            val intent = Intent(context, ComplaintUserActivity::class.java)
            intent.putExtra("reason", reason)
            intent.putExtra("userId", userId)
            context.startActivity(intent)
        }
    }
}

/**
 * This is file-private and used both as the adapter's limit and to compute how many images the
 * picker may return.
 */
private const val MAX_PIC_COUNT = 9
