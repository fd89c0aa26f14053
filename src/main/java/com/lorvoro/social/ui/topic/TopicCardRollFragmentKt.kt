/*
 * Argument key for the topic type id passed to TopicCardRollFragment.
 */
@file:JvmName("TopicCardRollFragmentKt")

package com.lorvoro.social.ui.topic

const val TOPIC_TYPE_ID = "topicTypeId"
