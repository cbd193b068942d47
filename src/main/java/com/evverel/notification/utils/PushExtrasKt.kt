/*
 * Top-level extra keys for push type, version, title, text and split group. JvmName exposes them
 * to Java as static members of PushExtrasKt.
 */
@file:JvmName("PushExtrasKt")

package com.evverel.notification.utils

const val EXTRA_PUSH_TYPE_ID = "pushTypeId"

const val EXTRA_PUSH_DAILY_BONUS_TYPE = "dailyBonusType"

const val EXTRA_PUSH_VERSION_ID = "pushVersionId"

const val EXTRA_PUSH_TITLE = "title"

const val EXTRA_PUSH_TEXT = "text"

const val EXTRA_PUSH_SPLIT_GROUP_A = "GroupA"

const val EXTRA_PUSH_SPLIT_GROUP_B = "GroupB"

const val NOTIFICATION_TYPE_EXTRA = "notificationType"
