/*
 * Reuses the wall's answer chat preview holder in profile lists and hides its user block when it
 * is built.
 */
package com.evverel.features.profile

import android.view.View

import com.evverel.features.wall.AnswerChatPreviewViewHolder

class ProfileAnswerChatPreviewViewHolder(view: View) : AnswerChatPreviewViewHolder(view) {

    init {
        userBlock.setVisibility(View.GONE)
    }
}
