/*
 * Reports user actions (asking, answering, liking, voting, following, opening search) as Pushwoosh
 * in-app events, but only when the app configuration enables tracking. Each public method posts
 * the name of one TrackEvents constant with the same shared attribute bundle, then writes a debug
 * log line. When tracking is disabled, every method does nothing. The enabled flag and the bundle
 * are both fixed the first time the object is accessed.
 */
package com.evverel.statistics

import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.util.log.Logger
import com.pushwoosh.inapp.PushwooshInApp
import com.pushwoosh.tags.TagsBundle

object PushConversionTrackingManager {

    /**
     * Read once in init, and the object is initialized only once per process, so a later change to
     * the configuration value has no effect until restart.
     */
    private val isEnabled: Boolean
    /**
     * Shared by every event. It holds only platform set to android and is built once rather than
     * on each call.
     */
    private val androidAttributes: TagsBundle

    /**
     * Runs on first access to any member, so the configuration must be usable before the first
     * track call.
     */
    init {
        val configuration = AppConfiguration.instance()
        isEnabled = configuration.isPushwooshTrackingEnabled()
        val attTagsBundle = TagsBundle.Builder().putString("platform", "android")
        androidAttributes = attTagsBundle.build()
    }

    fun trackAskQuestion() {
        if (isEnabled) {
            // The event name sent is the enum constant's name, so renaming a TrackEvents constant
            // changes the name reported to Pushwoosh.
            PushwooshInApp.getInstance().postEvent(TrackEvents.Question.name, androidAttributes)
            Logger.d("PushConversionTrackingManager", "Ask Question tracked")
        }
    }

    fun trackAskQuestionThread() {
        if (isEnabled) {
            PushwooshInApp.getInstance().postEvent(TrackEvents.QuestionThread.name, androidAttributes)
            Logger.d("PushConversionTrackingManager", "Ask Question in thread tracked")
        }
    }

    fun trackAnswerQuestion() {
        if (isEnabled) {
            PushwooshInApp.getInstance().postEvent(TrackEvents.AnswerQuestion.name, androidAttributes)
            Logger.d("PushConversionTrackingManager", "Answer Simple Question tracked")
        }
    }

    fun trackAnswerQuestionShoutout() {
        if (isEnabled) {
            PushwooshInApp.getInstance().postEvent(TrackEvents.AnswerShoutout.name, androidAttributes)
            Logger.d("PushConversionTrackingManager", "Answer Shoutout Question tracked")
        }
    }

    fun trackAnswerQuestionThread() {
        if (isEnabled) {
            PushwooshInApp.getInstance().postEvent(TrackEvents.AnswerThread.name, androidAttributes)
            Logger.d("PushConversionTrackingManager", "Answer Thread Question tracked")
        }
    }

    /**
     * Like and unlike post separate events rather than one event with a flag, so any count of
     * current likes must be derived from both.
     */
    fun trackLikeAnswer() {
        if (isEnabled) {
            PushwooshInApp.getInstance().postEvent(TrackEvents.Like.name, androidAttributes)
            Logger.d("PushConversionTrackingManager", "Like Answer tracked")
        }
    }

    fun trackUnLikeAnswer() {
        if (isEnabled) {
            PushwooshInApp.getInstance().postEvent(TrackEvents.Unlike.name, androidAttributes)
            Logger.d("PushConversionTrackingManager", "UnLike Answer tracked")
        }
    }

    fun trackPhotoPollVote() {
        if (isEnabled) {
            PushwooshInApp.getInstance().postEvent(TrackEvents.Vote.name, androidAttributes)
            Logger.d("PushConversionTrackingManager", "Vote on PhotoPoll tracked")
        }
    }

    fun trackFollowUser() {
        if (isEnabled) {
            PushwooshInApp.getInstance().postEvent(TrackEvents.Follow.name, androidAttributes)
            Logger.d("PushConversionTrackingManager", "Follow user tracked")
        }
    }

    /**
     * Follows the same pattern as follow, posting its own Unfollow event name.
     */
    fun trackUnFollowUser() {
        if (isEnabled) {
            PushwooshInApp.getInstance().postEvent(TrackEvents.Unfollow.name, androidAttributes)
            Logger.d("PushConversionTrackingManager", "UnFollow user tracked")
        }
    }

    /**
     * Posts on each call, so opening the search screen twice posts two Search events.
     */
    fun trackSearchScreenOpen() {
        if (isEnabled) {
            PushwooshInApp.getInstance().postEvent(TrackEvents.Search.name, androidAttributes)
            Logger.d("PushConversionTrackingManager", "Search screen open tracked")
        }
    }
}
