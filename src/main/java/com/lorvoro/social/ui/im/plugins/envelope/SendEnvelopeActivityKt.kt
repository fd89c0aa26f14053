/*
 * Integer codes for the envelope type that `SendEnvelopeActivity` receives through its "type"
 * extra.
 */
@file:JvmName("SendEnvelopeActivityKt")

package com.lorvoro.social.ui.im.plugins.envelope

const val TYPE_SEND_PRIVATE_ENVELOPE = 1 // 发送单聊红包
const val TYPE_SEND_GROUP_ENVELOPE = 2 // 发送群聊红包
