@file:JvmName("PartyFragmentKt")

package com.lorvoro.social.ui.party

/**
 * 聚会-全部
 */
const val TYPE_ACTIVITY_PARTY_ALL = 1001

/**
 * 聚会-我报名
 */
const val TYPE_ACTIVITY_PARTY_MINE = 1002
