/*
 * Reuses the wall answer-chat preview row for profiles, hiding its user block at construction.
 */
package com.evverel.profile

import android.view.View
import com.evverel.wall.AnswerChatPreviewViewHolder

internal class ProfileAnswerChatPreviewViewHolder(view: View) : AnswerChatPreviewViewHolder(view) {

    init {
        userBlock.visibility = View.GONE
    }
}
