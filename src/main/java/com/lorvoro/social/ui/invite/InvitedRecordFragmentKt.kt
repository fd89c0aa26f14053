@file:JvmName("InvitedRecordFragmentKt")

package com.lorvoro.social.ui.invite

/**
 * 已邀请
 */
const val TYPE_INVITED = 1

/**
 * 未登录
 */
const val TYPE_DO_NOT_LOGIN = 2
