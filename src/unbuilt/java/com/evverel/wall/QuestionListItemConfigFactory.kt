/*
 * Builds preset item configs for each screen. Each preset starts from the defaults of
 * `QuestionListItemConfig` and overrides a few flags. The owner thread preset reuses the thread
 * preset and changes one more flag, so edits to the thread preset carry over to it.
 */
package com.evverel.wall

import com.evverel.configuration.AppConfiguration

class QuestionListItemConfigFactory {
    companion object {
        fun createSingleViewQuestionConfig(): QuestionListItemConfig {
            val config = QuestionListItemConfig()
            config.isUseInternalShareActionContainer = false
            config.shouldShortenText = false
            config.shouldParseBodyText = true
            config.shouldShowThreadInfo = true
            return config
        }

        @JvmStatic
        fun createProfileQuestionConfig(isAnswerChatEnabled: Boolean): QuestionListItemConfig {
            val config = QuestionListItemConfig()
            config.shouldShowThreadInfo = true
            config.shouldShowAnswerChatInfo = isAnswerChatEnabled
            config.shouldShowVerifiedIcon = false
            config.shouldShowVipStatus = false
            config.shouldShowAnswerAuthor = false
            config.shouldShowEmojiOnAvatar = false
            return config
        }

        @JvmStatic
        fun createWallQuestionConfig(): QuestionListItemConfig {
            val config = QuestionListItemConfig()
            config.shouldShowThreadInfo = true
            // Read from `AppConfiguration` on each call, so a changed setting affects only configs
            // created afterwards.
            config.shouldShowAnswerChatInfo = AppConfiguration.instance().isAnswerChatsDisplayOnFeedEnabled
            return config
        }

        fun createThreadChattingConfig(): QuestionListItemConfig {
            // Hides status, interest and badge details and the answer header. It keeps the author,
            // adds share to the menu and applies the color filter, with unshortened text.
            val config = QuestionListItemConfig()
            config.shouldShowOnlineStatus = false
            config.shouldShowSimilarInterests = false
            config.shouldShowEmojiOnAvatar = false
            config.shouldShowAnswerAuthor = true
            config.shouldShowShareInMenu = true
            config.shouldApplyColorFilter = true
            config.shouldShowAnswerHeader = false
            config.shouldShowVerifiedIcon = false
            config.shouldShowVipStatus = false
            config.shouldShortenText = false
            config.isUseInternalShareActionContainer = false
            return config
        }

        fun createOwnerThreadChattingConfig(): QuestionListItemConfig {
            val config = createThreadChattingConfig()
            // The only difference from the thread preset is that the answer author is hidden.
            config.shouldShowAnswerAuthor = false
            return config
        }
    }
}
