/*
 * Binds the private-chat info row: each item gets the same hint text, built from one string
 * resource with LOCK_SIGN as its format argument, and the item's own data is never read.
 */
package com.evverel.features.privatechat.ui

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.evverel.R
import com.evverel.core.adapter.BaseViewHolder
import com.evverel.features.thread.ThreadItemInterface

class PrivateChatInfoMessageItemViewHolder(view: View) : BaseViewHolder<ThreadItemInterface>(view) {

    private val title: AppCompatTextView = view.findViewById(R.id.infoMessageHint)

    override fun applyData(item: ThreadItemInterface) {
        title.text = context.getString(R.string.private_chat_hint_line_1, LOCK_SIGN)
    }

    companion object {
        private const val LOCK_SIGN = "\uD83D\uDD12"
    }
}
