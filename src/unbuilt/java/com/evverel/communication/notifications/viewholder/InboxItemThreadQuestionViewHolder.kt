/*
 * Binds a thread-answer notification. The escaped, link-coloured sender name, the escaped question
 * text and the escaped thread name are formatted into a template and parsed as HTML.
 */
package com.evverel.communication.notifications.viewholder

import android.text.Html
import android.view.View

import com.evverel.R
import com.evverel.model.domain.inbox.InboxItem

class InboxItemThreadQuestionViewHolder(view: View) : InboxItemViewHolder(view) {

	override fun applyData(item: InboxItem) {
		super.applyData(item)
		applyItem(item)
	}

	private fun applyItem(item: InboxItem) {
		val name = Html.escapeHtml(item.initiatedBy.ltrFullName)
		val questionText: String = Html.escapeHtml(item.data.text)
		// A null threadName becomes an empty string in the template instead of failing.
		val threadName: String? = item.data.threadName?.let { Html.escapeHtml(it) }
		val actionText = String.format(template, applyLinkColor(name), questionText, threadName ?: "")
		contentTextView.text = Html.fromHtml(actionText)
	}

	private val template: String
		private get() = context.getString(R.string.notifications_thread_answers_one_text)
}
