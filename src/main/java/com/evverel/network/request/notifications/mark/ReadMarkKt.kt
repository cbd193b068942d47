/*
 * Holds the marker strings shared by the ReadMark classes and ReadMarkFromString; JvmName exposes
 * them to Java on class ReadMarkKt.
 */
@file:JvmName("ReadMarkKt")

package com.evverel.network.request.notifications.mark

const val ALL_NOTIFICATIONS_READ_MARK = "ALL_NOTIFICATIONS"
const val COINS_READ_MARK = "COINS"
const val OTHER_READ_MARK = "OTHER"
const val ANSWER_READ_MARK = "ANSWER"
const val LIKE_READ_MARK = "LIKE"
const val QUESTION_READ_MARK = "QUESTION"
