/*
 * Mode codes that InviteFriendActivity reads from its pageType extra.
 */
package com.lorvoro.social.ui.club

const val TYPE_INVITE_TO_JOIN_CLUB = 3001
const val TYPE_INVITE_TO_JOIN_PARTY = 3002
const val TYPE_ADD_FRIENDS_TO_CLUB = 3003
