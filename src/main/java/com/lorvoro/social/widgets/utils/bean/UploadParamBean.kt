package com.lorvoro.social.widgets.utils.bean

/**
 * What the update prompt shows: where the apk is, the title and the release notes.
 */
data class UploadParamBean(val apkUrl: String?, val updateTitle: String, val updateContent: String?)
