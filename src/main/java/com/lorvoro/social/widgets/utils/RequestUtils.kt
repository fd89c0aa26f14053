/*
 * Starts an app update by packing the download URL and description into an UploadParamBean with a
 * fixed title, then handing it to the UpdateAppUtils builder together with update and dialog
 * settings. requestUpdateInfo is the public entry point, and update builds both configs and runs
 * the builder chain.
 */
package com.lorvoro.social.widgets.utils

import android.content.Context

import com.lorvoro.social.R
import com.lorvoro.social.widgets.utils.bean.UploadParamBean

import kotlin.jvm.JvmStatic

import model.UiConfig
import model.UpdateConfig

import update.UpdateAppUtils

object RequestUtils {
    /**
     * 请求更新配置
     */
    @JvmStatic
    fun requestUpdateInfo(context: Context,apkUrl: String?,apkInfo:String?,isForce:Boolean)
    {
        // The title is always the fixed string, so callers can only vary the URL, description text
        // and force flag.
        val uploadParamBean=UploadParamBean(
            apkUrl,
            "版本更新",
            apkInfo
        )
        update(context,uploadParamBean,isForce)
    }

    private fun update(context: Context, uploadVersionInfoBean: UploadParamBean, isForce: Boolean)
    {
        val updateConfig = UpdateConfig()
        updateConfig.checkWifi = true                         // 检测WiFi环境
        // Only this flag depends on the caller; every other option here is fixed.
        updateConfig.force = isForce                                    // 设置强制更新
        updateConfig.needCheckMd5 = true                       // Apk md5校验
        updateConfig.showNotification = true            // 更新弹窗显示通知栏进度条
        updateConfig.notifyImgRes = R.mipmap.ic_launcher    // 设置通知栏图标

        val uiConfig = UiConfig()
        uiConfig.uiType = "CUSTOM"  // 自定义更新 弹窗
        uiConfig.customLayoutId = R.layout.layout_update_dialog
        // Every setter in the chain runs before update(), which starts the process with the values
        // just set.
        UpdateAppUtils
            .getInstance()
            .apkUrl(uploadVersionInfoBean.apkUrl) // apk安装包地址
            .updateTitle(uploadVersionInfoBean.updateTitle) // 更新标题
            .updateContent(uploadVersionInfoBean.updateContent)
            .uiConfig(uiConfig)
            .updateConfig(updateConfig)
            .update()
    }

    const val requestStatus = 200

}
