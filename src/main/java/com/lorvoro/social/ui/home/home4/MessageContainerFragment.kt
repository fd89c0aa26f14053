/*
 * Fills the shared pager container with the sessions and contacts pages and their two titles. An
 * offscreen limit of 2 keeps both pages alive.
 */
package com.lorvoro.social.ui.home.home4

import com.lorvoro.social.ui.home.PagerContainerFragment

/**
 * The messages tab: the conversations and the contacts as its two pages (the pages that
 * SelectMessageIndexEvent's index names).
 */
class MessageContainerFragment : PagerContainerFragment(listOf("消息", "通讯录"), 2) {

    override fun pages() = listOf(SessionFragment.newInstance(), ContactFragment.newInstance())

    companion object {
        @JvmStatic
        fun newInstance(): MessageContainerFragment = MessageContainerFragment()
    }
}
