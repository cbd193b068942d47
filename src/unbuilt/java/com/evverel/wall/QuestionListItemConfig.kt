/*
 * Holds the mutable display flags that decide which parts of a question list item are shown and
 * how its text is handled.
 */
package com.evverel.wall

class QuestionListItemConfig(
    @get:JvmName("shouldShowVerifiedIcon") var shouldShowVerifiedIcon: Boolean = true,
    @get:JvmName("shouldShowOnlineStatus") var shouldShowOnlineStatus: Boolean = true,
    @get:JvmName("shouldShowVipStatus") var shouldShowVipStatus: Boolean = true,
    @get:JvmName("shouldShowSimilarInterests") var shouldShowSimilarInterests: Boolean = true,
    @get:JvmName("shouldShowEmojiOnAvatar") var shouldShowEmojiOnAvatar: Boolean = true,
    @get:JvmName("shouldShowAnswerAuthor") var shouldShowAnswerAuthor: Boolean = true,
    @get:JvmName("shouldShowAnswerHeader") var shouldShowAnswerHeader: Boolean = true,
    @get:JvmName("shouldShowThreadInfo") var shouldShowThreadInfo: Boolean = false,
    @get:JvmName("shouldShowAnswerChatInfo") var shouldShowAnswerChatInfo: Boolean = false,
    @get:JvmName("shouldShowShareInMenu") var shouldShowShareInMenu: Boolean = false,
    @get:JvmName("shouldApplyColorFilter") var shouldApplyColorFilter: Boolean = false,
    var isUseInternalShareActionContainer: Boolean = true,
    @get:JvmName("shouldShortenText") var shouldShortenText: Boolean = true,
    @get:JvmName("shouldParseBodyText") var shouldParseBodyText: Boolean = false
)
