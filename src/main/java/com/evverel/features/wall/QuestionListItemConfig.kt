/*
 * Holds mutable display flags for question list items. Each getter is renamed with JvmName, so
 * Java callers use names such as shouldShowVipStatus() instead of getShouldShowVipStatus(). Every
 * flag defaults to true except shouldShowAnswerChatInfo, shouldShowShareInMenu and
 * shouldParseBodyText, which default to false.
 */
package com.evverel.features.wall

/**
 * Because every parameter has a default, Kotlin also generates a no-argument constructor for Java.
 * The properties are vars, so callers can still change flags after construction.
 */
class QuestionListItemConfig(
    @get:JvmName("shouldShowVerifiedIcon")
    var shouldShowVerifiedIcon: Boolean = true,
    @get:JvmName("shouldShowOnlineStatus")
    var shouldShowOnlineStatus: Boolean = true,
    @get:JvmName("shouldShowVipStatus")
    var shouldShowVipStatus: Boolean = true,
    @get:JvmName("shouldShowSimilarInterests")
    var shouldShowSimilarInterests: Boolean = true,
    @get:JvmName("shouldShowEmojiOnAvatar")
    var shouldShowEmojiOnAvatar: Boolean = true,
    @get:JvmName("shouldShowAnswerAuthor")
    var shouldShowAnswerAuthor: Boolean = true,
    @get:JvmName("shouldShowAnswerHeader")
    var shouldShowAnswerHeader: Boolean = true,
    @get:JvmName("shouldShowAnswerChatInfo")
    var shouldShowAnswerChatInfo: Boolean = false,
    @get:JvmName("shouldShowAnswerMessageCount")
    var shouldShowAnswerMessageCount: Boolean = true,
    @get:JvmName("shouldShowShareInMenu")
    var shouldShowShareInMenu: Boolean = false,
    @get:JvmName("isUseInternalShareActionContainer")
    var isUseInternalShareActionContainer: Boolean = true,
    @get:JvmName("shouldShortenText")
    var shouldShortenText: Boolean = true,
    @get:JvmName("shouldParseBodyText")
    var shouldParseBodyText: Boolean = false
)
