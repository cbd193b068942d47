/*
 * Key names and default values for fields in push notification data, such as thread, type,
 * statistics and split group.
 */
package com.evverel.notification.utils

const val THREAD_ID_KEY = "thread_id"

const val TYPE_ID_KEY = "type_id"

const val STAT_ID_KEY = "stat_id"

const val DEFAULT_STAT_ID_VALUE = "unknown"

const val PUSH_SPLIT_GROUP_KEY = "split_group"

const val NOTIFICATION_TYPE_LOCAL = "local"

const val NOTIFICATION_TYPE_UNFINISHED_ANSWER = "unfinished_answer"
