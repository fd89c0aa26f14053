/*
 * Shows a full-screen, bottom-anchored dialog for choosing a club avatar, either from a grid of
 * presets loaded through the presenter or from a cropped gallery image uploaded to storage. init
 * casts the host activity to both AppCompatActivity and SetClubAvatarCallback, so the host must be
 * both. Both paths end in setResult, which hands one string key to the host and dismisses the
 * dialog. stateLayout follows the load: loading while the presenter works, content on data or a
 * missing resource, and error on timeout or no network, whose retry reruns initData.
 */
package com.lorvoro.social.ui.club

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import com.lorvoro.social.R
import com.lorvoro.social.kotlin.support.dip2px
import com.lorvoro.social.kotlin.support.fastClickDetect
import com.lorvoro.social.tools.QiNiuStorageHelper
import com.lorvoro.social.tools.interfaces.Callback1
import com.lorvoro.social.tools.media.PicChooser
import com.lorvoro.social.tools.recylcerview.GridSpacingItemDecoration
import com.lorvoro.social.ui.club.adapters.SetClubAvatarAdapter
import com.lorvoro.social.ui.club.beans.PresetAvatar
import com.lorvoro.social.ui.club.components.ClubContract
import com.lorvoro.social.ui.club.components.SetClubAvatarPresenter
import java.io.File
import kotlinx.android.synthetic.main.fragment_set_club_avatar.*
import org.torletor.core.base.mvp.BaseMvpDialogFragment
import org.torletor.core.widgets.DataStateLayout
import org.torletor.core.widgets.titlebar.ButtonHandler

class SetClubAvatarFragment : BaseMvpDialogFragment<ClubContract.SetClubAvatarView, SetClubAvatarPresenter>(), ClubContract.SetClubAvatarView {

    companion object {
        @JvmStatic
        fun newInstance(): SetClubAvatarFragment {
            return SetClubAvatarFragment()
        }
    }

    /**
     * Created lazily on first access, which happens in initView.
     */
    private val adapter: SetClubAvatarAdapter by lazy { SetClubAvatarAdapter() }
    /**
     * Assigned in init; any use before init throws.
     */
    private lateinit var storageHelper: QiNiuStorageHelper
    private lateinit var callback: SetClubAvatarCallback

    override fun setLayoutResource(): Int = R.layout.fragment_set_club_avatar

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Runs after super so the dialog window exists; bottom gravity with MATCH_PARENT in both
        // directions makes the dialog fill the screen.
        dialog?.window?.attributes?.let {
            it.gravity = Gravity.BOTTOM
            it.width = ViewGroup.LayoutParams.MATCH_PARENT
            it.height = ViewGroup.LayoutParams.MATCH_PARENT
        }
    }

    override fun createPresenter(): SetClubAvatarPresenter = SetClubAvatarPresenter()

    override fun init() {
        super.init()
        // Throws ClassCastException if the host activity is not an AppCompatActivity.
        storageHelper = QiNiuStorageHelper.with(activity as AppCompatActivity)
        // The host activity receives the result, so it must implement SetClubAvatarCallback or
        // this cast throws.
        callback = activity as SetClubAvatarCallback
    }

    override fun initView() {
        titleBar.setButtonHandler(object : ButtonHandler() {
            override fun onLeftClick(view: View) {
                dismiss()
            }
        })
        stateLayout.setOnTryAgainListener(object : DataStateLayout.OnTryAgainListener {
            override fun onTryAgain() {
                // Retry restarts the whole load, showing the loading layout again.
                initData()
            }
        })
        recyclerView.adapter = adapter
        adapter.setOnAvatarPickCallback(object : SetClubAvatarAdapter.OnAvatarPickCallback {
            override fun onAvatarPicked(s: String) {
                // A picked preset's string goes out through the same setResult path as an uploaded
                // image's key.
                fastClickDetect { setResult(s) }
            }
        })
        adapter.setOnPickFromGalleryCallback(object : SetClubAvatarAdapter.OnPickFromGalleryCallback {
            override fun pickFromGallery() {
                // Qualified with the fragment because the anonymous object has its own
                // pickFromGallery, and an unqualified call would call itself.
                this@SetClubAvatarFragment.pickFromGallery()
            }
        })
        // Four columns; the spacing decoration below is given the same span count of 4.
        recyclerView.layoutManager = GridLayoutManager(context, 4)
        recyclerView.addItemDecoration(GridSpacingItemDecoration(4,
                12f.dip2px(), false))
    }

    override fun initData() {
        // The loading layout stays until the presenter's callback or one of the failure hooks
        // below replaces it.
        stateLayout.showLoadingLayout()
        presenter.getAvatarData(object: Callback1<List<PresetAvatar>> {
            override fun callback(it: List<PresetAvatar>) {
                stateLayout.showContentLayout()
                adapter.setData(it)
            }
        })
    }

    private fun pickFromGallery() {
        // The crop is requested at 400 by 400, and the cropped file is then uploaded.
        PicChooser.selectWithCrop(activity, 400, 400, object : PicChooser.CropResultCallback {
            override fun onCropResult(file: File) {
                storageHelper.uploadFile(mutableListOf(file), object : QiNiuStorageHelper.SimpleUploadCallback() {
                    override fun onSuccess(keys: List<String>) {
                        // Only one file is uploaded, so keys[0] is that file's storage key.
                        setResult(keys[0])
                    }
                })
            }
        })
    }

    /**
     * A missing resource shows the content layout, leaving the grid empty rather than showing the
     * error layout.
     */
    override fun onResourceNotFound() {
        super.onResourceNotFound()
        stateLayout.showContentLayout()
    }

    /**
     * Notifies the host first, then closes the dialog, so the host gets the key before dismissal.
     */
    fun setResult(key: String) {
        callback.onSetClubAvatarResult(key)
        dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(context!!, R.style.CustomDialog_BottomIn)
    }

    /**
     * Timeout and no network both show the error layout, whose retry listener calls initData.
     */
    override fun onTimeout() {
        super.onTimeout()
        stateLayout.showErrorLayout()
    }

    override fun onNoNetwork() {
        super.onNoNetwork()
        stateLayout.showErrorLayout()
    }

    /**
     * Implemented by the hosting activity to receive the chosen avatar key.
     */
    interface SetClubAvatarCallback {
        fun onSetClubAvatarResult(key: String)
    }
}
