/*
 * Tracked action names; each constant's name is the posted event name.
 */
package com.evverel.statistics

enum class TrackEvents {
    Question,
    QuestionThread,
    AnswerQuestion,
    AnswerShoutout,
    AnswerThread,
    Like,
    Unlike,
    Vote,
    Follow,
    Unfollow,
    Search
}
