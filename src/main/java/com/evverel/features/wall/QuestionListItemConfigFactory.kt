/*
 * Builds QuestionListItemConfig presets for the screens that list questions. Each method makes a
 * fresh config and overrides only the flags that differ from that class's defaults. The wall and
 * shoutout presets are identical and read AppConfiguration on every call, so a setting change
 * affects only configs built afterwards.
 */
package com.evverel.features.wall

import com.evverel.configuration.rlt.AppConfiguration

class QuestionListItemConfigFactory {
    companion object {
        fun createSingleViewQuestionConfig(): QuestionListItemConfig {
            val config = QuestionListItemConfig()
            config.shouldShortenText = false
            config.shouldParseBodyText = true
            config.shouldShowAnswerMessageCount = false
            return config
        }

        @JvmStatic
        fun createWallQuestionConfig(): QuestionListItemConfig {
            val config = QuestionListItemConfig()
            config.shouldShowAnswerChatInfo =
                AppConfiguration.instance().isAnswerChatsDisplayOnFeedEnabled
            return config
        }

        @JvmStatic
        fun createShoutoutConfig(): QuestionListItemConfig {
            val config = QuestionListItemConfig()
            config.shouldShowAnswerChatInfo =
                AppConfiguration.instance().isAnswerChatsDisplayOnFeedEnabled
            return config
        }

        @JvmStatic
        fun createProfileQuestionConfig(showChat: Boolean): QuestionListItemConfig {
            val config = QuestionListItemConfig()
            config.shouldShowAnswerChatInfo = showChat
            config.shouldShowVerifiedIcon = false
            config.shouldShowVipStatus = false
            config.shouldShowAnswerAuthor = false
            config.shouldShowEmojiOnAvatar = false
            return config
        }

        fun createThreadChattingConfig(): QuestionListItemConfig {
            val config = QuestionListItemConfig()
            config.shouldShowOnlineStatus = false
            config.shouldShowSimilarInterests = false
            config.shouldShowEmojiOnAvatar = false
            config.shouldShowAnswerAuthor = true
            config.shouldShowShareInMenu = true
            config.shouldShowAnswerHeader = false
            config.shouldShowVerifiedIcon = false
            config.shouldShowVipStatus = false
            config.shouldShortenText = false
            config.isUseInternalShareActionContainer = false
            return config
        }

        fun createOwnerThreadChattingConfig(): QuestionListItemConfig {
            // Starts from the thread chatting preset, so any change there also reaches the owner's
            // view; only the answer author is hidden in addition.
            val config = createThreadChattingConfig()
            config.shouldShowAnswerAuthor = false
            return config
        }
    }
}
