/*
 * Tracking parameter key names, private to this file; the parameter classes spell the same keys as
 * literals.
 */
package com.evverel.core.stats.params

private const val PARAM_USER_ID = "uid"
private const val PARAM_SOURCE_BY = "sourceBy"
private const val PARAM_QUESTION_ID = "qid"
private const val PARAM_PHOTO_POLL_ID = "ppid"
private const val PARAM_SHOUTOUT_ID = "shoutoutId"
private const val PARAM_SRC = "src"
private const val PARAM_ANSWER_COUNT = "answerCount"
