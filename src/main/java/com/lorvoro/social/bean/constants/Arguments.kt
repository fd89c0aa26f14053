/*
 * String key constants for a user id, club id, reboot flag, status and denied remark.
 */
package com.lorvoro.social.bean.constants

const val ARG_USER_ID = "user_id"
const val ARG_CLUB_ID = "club_id"
const val ARG_NEED_REBOOT = "need_reboot"
const val ARG_STATUS = "status"
const val ARG_REMARK = "denied_remark"
