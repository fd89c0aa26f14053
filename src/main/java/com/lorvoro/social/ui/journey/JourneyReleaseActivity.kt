/*
 * Collects the fields of a new journey and posts them through JourneyReleasePresenter. PicChooser
 * picks and compresses photos and QiNiuStorageHelper uploads them. Only the returned storage keys
 * are kept, and the grid adapter turns each key into a URL to show it. Both cities and the date
 * can be replaced through their pickers. release() checks every field before calling the
 * presenter; the presenter's callback announces the release and closes the screen.
 */
package com.lorvoro.social.ui.journey

import android.content.Context
import android.content.Intent
import com.lorvoro.social.R
import com.lorvoro.social.events.JouneyReleaseEvent
import com.lorvoro.social.kotlin.support.checkEmpty
import com.lorvoro.social.kotlin.support.dip2px
import com.lorvoro.social.manager.config.ServerArea
import com.lorvoro.social.manager.config.UserAreaManager
import com.lorvoro.social.tools.QImageLoader
import com.lorvoro.social.tools.QiNiuStorageHelper
import com.lorvoro.social.tools.components.LocationActivity
import com.lorvoro.social.tools.components.adapters.ImageWrapperAdapter
import com.lorvoro.social.tools.interfaces.Callback1
import com.lorvoro.social.tools.map.amap.AMapUtils
import com.lorvoro.social.tools.media.PicChooser
import com.lorvoro.social.tools.recylcerview.GridSpacingItemDecoration
import com.lorvoro.social.ui.journey.components.JourneyContract
import com.lorvoro.social.ui.journey.components.JourneyReleasePresenter
import com.lorvoro.social.widgets.dialog.ChooseDateDialog
import kotlinx.android.synthetic.main.activity_journey_release.*
import org.greenrobot.eventbus.EventBus
import org.torletor.core.base.NoScrollGridLayoutManager
import org.torletor.core.base.mvp.BaseMvpActivity
import org.torletor.core.tools.ToastHelper
import org.torletor.core.tools.interfaces.ContentConverter
import java.io.File
import java.util.Calendar

/**
 * Releases a journey: text, up to nine photos, the city it starts from (the user's city to begin
 * with), the city it goes to and the day; the lists hear of it through JouneyReleaseEvent.
 */
class JourneyReleaseActivity : BaseMvpActivity<JourneyContract.JourneyReleaseView, JourneyReleasePresenter>(),
        JourneyContract.JourneyReleaseView {

    companion object {
        private const val MAX_PIC_COUNT = 9

        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, JourneyReleaseActivity::class.java))
        }
    }

    /**
     * This list is also the adapter's data list, so adding keys here and notifying is all the grid
     * needs; the keys are joined with commas on release.
     */
    private val fileKeys: MutableList<String> = ArrayList()
    private lateinit var imageAdapter: ImageWrapperAdapter<String>
    private lateinit var storageHelper: QiNiuStorageHelper
    private var currentCity: ServerArea? = null
    private var targetCity: ServerArea? = null
    private var targetTime: String? = null

    override fun createPresenter() = JourneyReleasePresenter()

    override fun setContentLayoutRes() = R.layout.activity_journey_release

    override fun init() {
        super.init()
        storageHelper = QiNiuStorageHelper.with(this)
        // The saved location wins over the map's current city; when both are absent, currentCity
        // stays null until the user picks one.
        currentCity = UserAreaManager.getUserLocation() ?: AMapUtils.currentCityData
    }

    override fun initView() {
        // Three columns with 8 dp gaps.
        rvPhotos.addItemDecoration(GridSpacingItemDecoration(3, dip2px(8f), false))
        rvPhotos.layoutManager = NoScrollGridLayoutManager(this, 3)
        imageAdapter = ImageWrapperAdapter(this, fileKeys, ContentConverter { key -> QImageLoader.getOriginalUrl(key) })
        // The grid is capped at nine photos, and the chooser below is asked only for the slots
        // that are left.
        imageAdapter.setMax(MAX_PIC_COUNT)
        imageAdapter.setOnAddPictureClickListener(object : ImageWrapperAdapter.OnAddPictureClickListener {
            override fun onAddPictureClick() {
                // With 4 keys already kept, the chooser allows 9 - 4 = 5 more.
                PicChooser.selectWithCompress(this@JourneyReleaseActivity, MAX_PIC_COUNT - fileKeys.size,
                        object : PicChooser.SimpleCompressCallback(this@JourneyReleaseActivity) {
                            override fun result(fileList: MutableList<File>?) {
                                super.result(fileList)
                                upload(fileList!!)
                            }
                        })
            }
        })
        rvPhotos.adapter = imageAdapter
        tvCurrentCity.text = currentCity?.cityName
        llCurrentCity.setOnClickListener {
            LocationActivity.select(this, Callback1 {
                currentCity = it
                tvCurrentCity.text = it.cityName
            })
        }
        llTargetCity.setOnClickListener {
            LocationActivity.select(this, Callback1 {
                targetCity = it
                tvTargetCity.text = it.cityName
            })
        }
        llTargetTime.setOnClickListener {
            // The date can run from today to a hundred years ahead, and the dialog opens on today.
            val today = Calendar.getInstance()
            ChooseDateDialog.Builder(this)
                    .setRange(today, Calendar.getInstance().apply { add(Calendar.YEAR, 100) })
                    .setDate(today)
                    .setCallback { dialog, calendar, formatter ->
                        dialog.dismiss()
                        // Kept as a yyyy-MM-dd string, which is the form the presenter receives.
                        targetTime = formatter.format("yyyy-MM-dd", calendar)
                        tvTargetTime.text = targetTime
                    }
                    .show()
        }
        tvRelease.setOnClickListener { release() }
    }

    override fun initData() {
    }

    private fun upload(files: List<File>) {
        storageHelper.uploadFile(files, object : QiNiuStorageHelper.UploadCallback {
            // New keys go after the keys already kept, in the order the helper returns them.
            override fun onSuccess(keys: MutableList<String>) {
                fileKeys.addAll(keys)
                imageAdapter.notifyDataSetChanged()
            }

            // A failed upload keeps the earlier keys and only shows the message.
            override fun onFailed(message: String) {
                ToastHelper.show(message)
            }
        })
    }

    private fun release() {
        // The checks run in the order content, departure city, destination, date; the first one
        // missing shows its toast and stops the release.
        val content = etContent.text.toString().trim()
        if (checkEmpty(content, "请输入行程内容")) return
        // Copied to locals so the null checks smart-cast them for the presenter call.
        val from = currentCity
        val to = targetCity
        if (from == null) {
            ToastHelper.show("请选择出发城市")
            return
        }
        if (to == null) {
            ToastHelper.show("请选择目的城市")
            return
        }
        if (targetTime == null) {
            ToastHelper.show("请选择出发时间")
            return
        }
        // With no photos, the joined keys form an empty string.
        presenter.releaseJourneys(content, from.id, from.cityName, to.id, to.cityName, targetTime,
                fileKeys.joinToString(","), Callback1 {
            // Runs only when the presenter reports success; it posts the event, then closes the
            // screen.
            EventBus.getDefault().post(JouneyReleaseEvent())
            finish()
        })
    }
}
