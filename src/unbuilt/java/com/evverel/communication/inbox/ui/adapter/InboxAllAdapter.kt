/*
 * Shows one RecyclerView list that mixes questions and other inbox items. Each row's view type
 * comes from its item: questions use two reserved numbers, and other items use their
 * InboxItem.Type ordinal. onCreateViewHolder and getLayoutForInboxItemType both turn that number
 * back into a layout and holder. During binding, the first newCount positions are marked new. A
 * removed question and its index wait in temporalQuestionStorage until undoQuestionDelete puts it
 * back.
 */
package com.evverel.communication.inbox.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewStub
import androidx.annotation.LayoutRes
import androidx.core.util.Pair
import androidx.recyclerview.widget.RecyclerView
import com.evverel.R
import com.evverel.communication.inbox.model.InboxCommonItem
import com.evverel.communication.inbox.ui.viewholder.QuestionViewHolder
import com.evverel.communication.notifications.viewholder.InboxViewHolderFactory
import com.evverel.core.adapter.BaseViewHolder
import com.evverel.core.storage.LocalStorage
import com.evverel.model.domain.inbox.InboxItem
import com.evverel.model.domain.inbox.Question
import com.evverel.network.request.FetchInboxRequest
import com.evverel.util.crashreports.CrashlyticsHelper

class InboxAllAdapter(
	private val localStorage: LocalStorage,
	private val questionHandler: QuestionViewHolder.InboxQuestionHandler,
	private val crashlyticsHelper: CrashlyticsHelper
) : RecyclerView.Adapter<BaseViewHolder<InboxCommonItem>>(), QuestionAdapterActions {

	private val items: MutableList<InboxCommonItem> = ArrayList()
	/**
	 * Holds at most one removed question with its former index; a second removal overwrites the
	 * first, so only the latest one can be undone.
	 */
	private var temporalQuestionStorage: Pair<Int, Question>? = null
	/**
	 * Count of leading positions drawn as new; with 3, positions 0 to 2 are new.
	 */
	private var newCount: Long = 0

	fun setNewCount(newCount: Long) {
		this.newCount = newCount
	}

	init {
		// Stable ids come from getItemId, which uses each item's hashCode.
		setHasStableIds(true)
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<InboxCommonItem> {
		val layout = getLayoutForInboxItemType(viewType)

		val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)

		val holder: BaseViewHolder<InboxCommonItem> = if (isQuestionViewType(viewType)) {
			// Thread questions get no swipe-options menu; other question rows inflate that menu
			// into the stub before the holder is built.
			if (viewType != THREAD_QUESTION_TYPE) {
				val moreMenuStub = view.findViewById<ViewStub>(R.id.moreMenuStub)
				moreMenuStub.layoutResource = R.layout.item_swipe_options_inbox
				moreMenuStub.inflate()
			}
			QuestionViewHolder(view, localStorage.loggedInUserId).withQuestionHandler(questionHandler) as BaseViewHolder<InboxCommonItem>
		} else {
			// Non-question view types are ordinals, so they index straight back into
			// InboxItem.Type.
			InboxViewHolderFactory.getViewHolder(view, InboxItem.Type.values()[viewType])
		}
		return holder
	}

	@LayoutRes
	private fun getLayoutForInboxItemType(viewType: Int): Int {
		@LayoutRes val layout: Int
		if (isQuestionViewType(viewType)) {
			layout = R.layout.item_question
		} else {
			val type = InboxItem.Type.values()[viewType]
			layout = when (type) {
				InboxItem.Type.ANSWER,
				InboxItem.Type.SHOUTOUT_ANSWER,
				InboxItem.Type.MASS_ANSWER,
				InboxItem.Type.THREAD_ANSWER -> {
					R.layout.notification_list_item_layout_answer
				}
				InboxItem.Type.CHAT_MESSAGE,
				InboxItem.Type.PRIVATE_CHAT_MESSAGE -> {
					R.layout.notification_list_item_chat_message
				}
				else -> R.layout.notification_list_item_layout
			}
		}
		return layout
	}

	override fun getItemViewType(position: Int): Int {
		val item = getItem(position)
		if (item != null) {
			return if (item is Question) {
				if (item.isThread) THREAD_QUESTION_TYPE else PERSONAL_QUESTION_TYPE
			} else {
				(item as InboxItem).inboxItemType.ordinal
			}
		}
		// Reached only when no item exists at the position.
		return super.getItemViewType(position)
	}

	private fun getItem(position: Int): InboxCommonItem? {
		// Returns null instead of throwing for an empty list or an out-of-range position.
		return if (items.isEmpty() || position < 0 || position >= itemCount) {
			null
		} else items[position]
	}

	override fun getItemId(position: Int): Long {
		val item = getItem(position)
		// A position with no item gets id 0.
		return if (item == null) 0 else item.hashCode().toLong()
	}

	override fun onBindViewHolder(holder: BaseViewHolder<InboxCommonItem>, position: Int) {
		val item = getItem(position)
		if (item == null) {
			// A missing item is reported, and the holder is left unbound.
			crashlyticsHelper.logException(Exception("Item is null in InboxAllAdapter. position: " + position + ", items empty: " + items.isEmpty() + ", items count: " + getItemCount()))
		} else {
			// The flag is written onto the item itself before binding; with newCount 2, positions
			// 0 and 1 bind as new and position 2 does not.
			val isNew = position < newCount
			if (item is Question) {
				item.isNew = isNew
				holder.applyData(item)
			} else {
				val inboxItem = item as InboxItem
				inboxItem.isNew = isNew
				holder.applyData(inboxItem)
			}
		}
	}

	override fun getItemCount(): Int {
		return items.size
	}

	fun setItems(inboxItems: List<InboxCommonItem>) {
		items.clear()
		items.addAll(inboxItems)
		notifyDataSetChanged()
	}

	fun appendItems(inboxItems: List<InboxCommonItem>) {
		val previousSize = items.size
		items.addAll(inboxItems)
		// Only the appended range, starting at the old end, is announced.
		notifyItemRangeInserted(previousSize, inboxItems.size)
	}

	/**
	 * newCount is left unchanged, so the same number of leading rows stays marked new while the
	 * old rows shift down.
	 */
	fun insertItemAtTop(item: InboxCommonItem) {
		items.add(0, item)
		notifyItemInserted(0)
	}

	override fun removeQuestionTemporary(question: Question) {
		// The question is found by equality; if it is not in the list, nothing changes.
		val position = items.indexOf(question)
		if (position > -1) {
			if (question.isNew) {
				// A removed new row lowers the window by one because the rows after it move up.
				newCount--
			}
			temporalQuestionStorage = Pair(Math.max(0, position), question)
			removeItemAtPosition(position)
			// Cached inbox results are dropped after each removal.
			FetchInboxRequest.invalidateCache()
		}
	}

	fun removeItemAtPosition(position: Int) {
		// Positions outside the list are ignored, so the -1 from a failed lookup removes nothing.
		if (position in 0 until items.size) {
			items.removeAt(position)
			notifyItemRemoved(position)
		}
	}

	override fun undoQuestionDelete() {
		if (temporalQuestionStorage != null) {
			val item: InboxCommonItem = temporalQuestionStorage!!.second
			val position: Int = temporalQuestionStorage!!.first
			if (temporalQuestionStorage!!.second.isNew) {
				// Restores the new-marking window lowered when the row was removed.
				newCount++
			}
			insertItemAtPosition(item, position)
			// Clearing the slot makes a repeated undo do nothing.
			temporalQuestionStorage = null
		}
	}

	private fun insertItemAtPosition(item: InboxCommonItem, position: Int) {
		var position = position
		// If the list has shrunk since the removal, the row goes to the end; a saved index of 5
		// with 3 items inserts at 3.
		position = if (position > itemCount) {
			itemCount
		} else {
			position
		}
		items.add(position, item)
		// Only the single inserted row is announced.
		notifyItemInserted(position)
	}

	override val isEmpty: Boolean
		get() = items.isEmpty()

	override fun removeQuestionWithId(questionId: String) {
		val itemIndex = findItemPosition(questionId)
		removeItemAtPosition(itemIndex)
	}

	override fun findItemPosition(questionId: String): Int {
		// Checks every row, not only questions, and returns the first id match or -1.
		for ((position, item) in items.withIndex()) {
			if (item.id == questionId) {
				return position
			}
		}
		return -1
	}

	private fun isQuestionViewType(viewType: Int): Boolean {
		return viewType == THREAD_QUESTION_TYPE || viewType == PERSONAL_QUESTION_TYPE
	}

	companion object {
		// View types for questions, kept apart from the InboxItem.Type ordinals
		private const val THREAD_QUESTION_TYPE = 33
		private const val PERSONAL_QUESTION_TYPE = 34
	}
}
