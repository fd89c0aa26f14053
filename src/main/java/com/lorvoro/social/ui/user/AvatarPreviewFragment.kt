/*
 * Shows one QMedia image for preview, read from the fragment arguments. newInstance stores the
 * media as a Serializable under "media", and init reads it back before any load. lazyLoad starts
 * the image load, and a loading view stays visible until the Glide listener reports either success
 * or failure. On failure a tip text appears, and tapping it hides the tip and runs the same load
 * again.
 */
package com.lorvoro.social.ui.user

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.lorvoro.social.R
import com.lorvoro.social.tools.QImageLoader
import com.lorvoro.social.ui.user.beans.QMedia
import org.torletor.core.base.BaseFragment
import org.torletor.core.widgets.LoadingView

class AvatarPreviewFragment : BaseFragment() {
    /**
     * Set only in init when arguments exist, so the fragment must be created through newInstance.
     * Otherwise loadImage reads an uninitialized lateinit and throws.
     */
    private lateinit var media: QMedia
    companion object {
        @JvmStatic
        fun newInstance(media: QMedia): AvatarPreviewFragment {
            val fragment = AvatarPreviewFragment()
            val bundle = Bundle()
            bundle.putSerializable("media", media)
            fragment.arguments = bundle
            return fragment
        }
    }
    override fun init() {
        arguments?.let {
            media = it.getSerializable("media") as QMedia
        }
    }

    override fun initView() {
        // This is the retry path: the tip is only made visible by onLoadFailed below.
        requireView().findViewById<TextView>(R.id.tvTips).setOnClickListener {
            it.visibility = View.GONE
            loadImage()
        }
    }

    override fun lazyLoad() {
        loadImage()
    }

    private fun loadImage() {
        requireView().findViewById<LoadingView>(R.id.loadingView)?.visibility = View.VISIBLE
        val ivCover = requireView().findViewById<ImageView>(R.id.ivCover)
        val requestListener = object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean
            ): Boolean {
                requireView().findViewById<LoadingView>(R.id.loadingView)?.visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tvTips)?.visibility = View.VISIBLE
                // Returning false lets Glide continue its normal failure handling on the target
                // after the tip is shown.
                return false
            }

            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>?,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                requireView().findViewById<LoadingView>(R.id.loadingView)?.visibility = View.GONE
                // Returning false lets Glide put the drawable into ivCover. The listener only
                // hides the loading view.
                return false
            }
        }
        QImageLoader.load(ivCover, media.getUrl(), requestListener)
    }

    override fun initData() {

    }

    override fun setLayoutResource()= R.layout.fragment_avatar_preview

}
