/*
 * Intent and argument keys shared by TopicPostActivity and ChildTopicCardRollFragment.
 */
@file:JvmName("TopicPostActivityKt")

package com.lorvoro.social.ui.topic

const val TOPIC = "topic"

const val SUPPORT = "stand"
