package com.lorvoro.social.ui.home.home5.components.giftcoupon

/**
 * Withdrawal type code for WeChat.
 */
private const val TYPE_WITHDRAW_WECHAT = 2

/**
 * Withdrawal type code for Alipay.
 */
private const val TYPE_WITHDRAW_ALIPAY = 1
