/*
 * Lets a user submit an entry for one task: the task arrives as a serialized intent extra, and the
 * screen shows either an image grid or a video picker, depending on the task's content type.
 * Tapping the join button checks the text, uploads the chosen images or video through
 * QiNiuStorageHelper, and passes the returned keys, the content and the task id to the presenter.
 * The picker callbacks and the upload path share imageFiles, videoFile and adapter. init must run
 * before initView because the layout reads task.
 */
package com.lorvoro.social.ui.task

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorvoro.social.R
import com.lorvoro.social.kotlin.support.checkEmpty
import com.lorvoro.social.kotlin.support.doWithServiceVip
import com.lorvoro.social.tools.QImageLoader
import com.lorvoro.social.tools.QiNiuStorageHelper
import com.lorvoro.social.tools.components.adapters.ImageWrapperAdapter
import com.lorvoro.social.tools.media.PicChooser
import com.lorvoro.social.tools.media.VideoChooser
import com.lorvoro.social.tools.recylcerview.GridSpacingItemDecoration
import com.lorvoro.social.ui.task.bean.TaskItemBean
import com.lorvoro.social.ui.task.components.ApplyJoinTaskPresenter
import com.lorvoro.social.ui.task.components.TaskContract
import java.io.File
import org.torletor.core.base.NoScrollGridLayoutManager
import org.torletor.core.base.mvp.BaseMvpActivity
import org.torletor.core.tools.ArrayUtils
import org.torletor.core.tools.DimensionHelper
import org.torletor.core.tools.ToastHelper
import org.torletor.core.tools.interfaces.ContentConverter
import org.torletor.core.widgets.RoundCornerImageView
import org.torletor.core.widgets.SuperTextView

class ApplyJoinTaskActivity : BaseMvpActivity<TaskContract.ApplyJoinTaskView, ApplyJoinTaskPresenter>(), TaskContract.ApplyJoinTaskView {
    /**
     * Stays null until the video picker returns a file, and join refuses to upload while it is
     * null.
     */
    var videoFile: File? = null
    lateinit var qiNiuStorageHelper: QiNiuStorageHelper
    /**
     * The same list instance backs the image adapter, is appended to by the picker and is uploaded
     * by join, so all three see one selection.
     */
    lateinit var imageFiles: MutableList<File>
    lateinit var task: TaskItemBean
    companion object {
        /**
         * Stores the task under the "task" key that init reads back with getSerializableExtra.
         */
        @JvmStatic fun start(context: Context, taskItemBean: TaskItemBean) {
            val intent = Intent(context, ApplyJoinTaskActivity::class.java)
            intent.putExtra("task", taskItemBean)
            context.startActivity(intent)
        }
    }
    override fun createPresenter(): ApplyJoinTaskPresenter {
        return ApplyJoinTaskPresenter()
    }

    override fun init() {
        super.init()
        // The cast fails if the activity is started without a TaskItemBean under "task"; start
        // always supplies one.
        task = intent.getSerializableExtra("task") as TaskItemBean
        imageFiles = ArrayList()
        qiNiuStorageHelper = QiNiuStorageHelper.with(this)
    }

    override fun initData() {
    }

    override fun initView() {
        findViewById<TextView>(R.id.tvTheme).text = task.content
        showLayout()
    }

    private fun joinTask() {

        // joining a task is only allowed for service VIP users
        findViewById<SuperTextView>(R.id.btJoinTask).setOnClickListener {
            doWithServiceVip(this) {
                join()
            }

        }
    }

    private fun join() {
        val content = findViewById<EditText>(R.id.etContent).text.toString().trim()
        // Returns early when checkEmpty reports the trimmed text as empty, so nothing is uploaded.
        if (checkEmpty(content, "请输入任务内容")) {
            return
        }
        if (task.isPhotoContent) {
            if (imageFiles.isEmpty()) {
                ToastHelper.show("请选择图片")
                return
            }
            qiNiuStorageHelper.uploadFile(imageFiles, object : QiNiuStorageHelper.UploadCallback {
                override fun onSuccess(keys: MutableList<String>) {
                    // Joins the uploaded keys into one string with a "," separator, and the
                    // converter passes each key through unchanged.
                    accomplishTask(content, ArrayUtils.toString(keys, ",", object : ContentConverter<String, String> {
                        override fun convert(s: String?): String? {
                            return s
                        }
                    }))
                    adapter.notifyDataSetChanged()
                }

                override fun onFailed(message: String) {
                    ToastHelper.show(message)
                }

            })
        } else {
            // Any task that is not photo content takes this branch, so a video must be chosen
            // before the upload.
            if (videoFile == null) {
                ToastHelper.show("请选择视频")
                return
            }
            qiNiuStorageHelper.uploadFile(ArrayUtils.arrayListOf(videoFile!!), object : QiNiuStorageHelper.UploadCallback {
                override fun onSuccess(keys: MutableList<String>) {
                    // Only one file is uploaded here, so the first key belongs to the video.
                    accomplishTask(content, keys[0])

                }

                override fun onFailed(message: String) {
                    ToastHelper.show(message)
                }

            })
        }

    }

    private fun accomplishTask(content: String, keys: String?) {
        presenter.accomplishTask(content, task.taskId, keys, task.type)
    }

    override fun setContentLayoutRes(): Int {
        return R.layout.activity_apply_join_task
    }

    /**
     * Assigned only in showPic, so it exists only for photo-content tasks; the uses in join and in
     * the picker callback run on that same path.
     */
    private lateinit var adapter: ImageWrapperAdapter<File>
    private fun showPic() {
        findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
        adapter = ImageWrapperAdapter(this, imageFiles, object : ContentConverter<Any, File> {
            override fun convert(s: File?): Any? {
                return s
            }


        })
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        adapter.setOnAddPictureClickListener(object : ImageWrapperAdapter.OnAddPictureClickListener {
            override fun onAddPictureClick() {
                // Asks for only the remaining slots up to 9: with 4 images already chosen, the
                // picker allows at most 5 more.
                PicChooser.selectWithCompress(this@ApplyJoinTaskActivity, 9 - imageFiles.size, object : PicChooser.SimpleCompressCallback(this@ApplyJoinTaskActivity) {
                    override fun result(fileList: MutableList<File>) {
                        super.result(fileList)
                        imageFiles.addAll(fileList)
                        adapter.notifyDataSetChanged()

                    }

                })
            }

        })
        // Matches the 9-image limit used when the picker is asked for more images.
        adapter.setMax(9)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = NoScrollGridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(GridSpacingItemDecoration(3, DimensionHelper.dip2px(6f), false))
    }

    /**
     * Called back through the view contract, and closes the screen once the presenter reports the
     * task as accomplished.
     */
    override fun onFinishTask() {
        finish()
    }

    private fun showLayout() {
        if (task.isPhotoContent) {
            showPic()
        } else if (task.isVideoContent) {
            showVideo()
        }

        // Binds the join button after the media section for either content type has been set up.
        joinTask()
    }

    private fun showVideo() {
        findViewById<RoundCornerImageView>(R.id.videoThumbnail).visibility = View.VISIBLE
        findViewById<RoundCornerImageView>(R.id.videoThumbnail).setOnClickListener {
            VideoChooser.chooseVideo(this, object : VideoChooser.VideoCallback {
                override fun onGetVideo(file: File?) {
                    videoFile = file
                    QImageLoader.load(findViewById<RoundCornerImageView>(R.id.videoThumbnail), videoFile)
                }

            })
        }
    }
}
