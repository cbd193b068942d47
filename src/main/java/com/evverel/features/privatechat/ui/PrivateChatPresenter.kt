/*
 * Drives a private chat screen, passing results between a repository and a nullable view. init
 * loads the newest messages, and their callback sets the shared state: chat id, active, anonymous,
 * locked and initiator flags. It then builds the item list with an info item and at most one
 * system item. loadMoreMessages pages older history, loadRecentMessages polls for newer messages
 * and tracks state changes, and sendMessage routes each server error id to its own handling. After
 * destroy the view is null, so callbacks that arrive later still update fields but skip every view
 * call.
 */
package com.evverel.features.privatechat.ui

import com.evverel.R
import com.evverel.core.stats.page.PageTracker
import com.evverel.features.answerchat.ui.ChatListItem
import com.evverel.features.privatechat.model.MessageToSend
import com.evverel.features.privatechat.repo.PrivateChatRepository
import com.evverel.features.thread.PrivateChatAnotherChatActiveItem
import com.evverel.features.thread.PrivateChatInfoItem
import com.evverel.features.thread.PrivateChatLockedItem
import com.evverel.features.thread.PrivateChatSubscriptionExpiredItem
import com.evverel.features.thread.ThreadItemInterface
import com.evverel.features.thread.ThreadItemViewType
import com.evverel.model.domain.chat.ChatMessage
import com.evverel.model.domain.user.User
import com.evverel.network.error.APIError
import com.evverel.network.error.OpenPrivateChatExistsApiError
import com.evverel.network.response.chat.PrivateChatResponse
import com.evverel.util.log.Logger

class PrivateChatPresenter(
	private var view: PrivateChatContract.View?,
	private val repository: PrivateChatRepository,
	private var chatId: String,
	private val uid: String,
	private var currentUser: User,
	private val pageTracker: PageTracker,
	private val trackingSrc: String? = null,
) : PrivateChatContract.Presenter {

	private val TAG = PrivateChatPresenter::class.java.simpleName

	private var chatBuddy: User? = null

	private var chatIsActive = false

	var isInitialized = false

	var chatIsAnonymous = false

	/**
	 * Records whether the locked system item is shown, so the recent-messages callback can add or
	 * remove it only when the state changes.
	 */
	private var chatLocked = false

	var isChatExists = false

	private var hasMoreOldItemsToLoad = false

	private var isLoadingPreviousPosts = false

	/**
	 * While true, non-forced recent-message polling is skipped so it does not race a pending send.
	 */
	private var isMessageSendInProgress = false

	/**
	 * Set from the buddy's profile and cleared by an "anonymous_not_allowed" send error; read by
	 * isAnonymousAllowed.
	 */
	private var anonymousMessagesAllowed = true

	private var currentUserIsInitiator = false

	/**
	 * Holds a message from an unsubscribed user with no chat yet, so onSubscriptionBought can
	 * resend it.
	 */
	private var messageToSend: MessageToSend? = null

	override fun init() {
		isInitialized = true
		loadNewestChatMessages()
	}

	private fun loadNewestChatMessages() {
		Logger.d(TAG, "loadNewestChatMessages started")
		repository.fetchChatMessages(
			uid,
			chatId,
			callback = newestChatMessagesRequestCallback
		)
	}

	private val newestChatMessagesRequestCallback = object : PrivateChatRepository.SimpleCallback() {
		override fun onItemsLoaded(response: PrivateChatResponse, fromCache: Boolean) {
			Logger.d(
				TAG,
				"newest chat messaged loaded: " +
						"chatBuddy = ${response.user}, items count = ${response.messages?.size}"
			)

			// Any successful load means the chat exists on the server, which switches sendMessage
			// to the normal path.
			isChatExists = true

			hasMoreOldItemsToLoad = response.hasOlder
			chatId = response.id
			view?.updateChatId(chatId)

			chatIsActive = response.isActivated
			chatIsAnonymous = response.isAnonymous

			currentUserIsInitiator = response.isInitiator
			view?.applyChatMode(response.isInitiator)

			// A null user means the buddy is hidden, so the view shows the anonymous layout
			// instead of a profile.
			if (response.user == null) {
				view?.applyAnonymousChat()
			} else {
				processChatBuddy(response.user)
			}

			// An initiator whose chat is not activated only gets the subscription dialog; the
			// early return also skips hiding the loader and tracking the page.
			if (currentUserIsInitiator && !chatIsActive) {
				view?.showSubscriptionDialog(true)
				return
			} else if (!response.messages.isNullOrEmpty()) {
				val chatItems: MutableList<ThreadItemInterface> = mutableListOf()
				chatItems.addAll(response.chatMessageItems)
				// The info item is appended at the end only when no older history exists, and a
				// system item, if any, is inserted at index 0.
				addPrivateChatInfoIfNeeded(chatItems, response)
				addSystemMessages(chatItems, response)
				view?.applyChatItems(chatItems)
				// A chat disabled after a reveal gets no polling.
				if (!response.isChatDisabledAfterReveal) {
					view?.startRecentMessagesChecker()
				}
			}

			if ((response.isChatLocked) || (response.isChatDisabledAfterReveal)) {
				view?.hideKeepAsking()
			}

			view?.hideLoading()

			trackPageName()
		}

		override fun onNetworkError(error: APIError) {
			when (error.errorId) {
				"not_found" -> {
					val chatItems: MutableList<ThreadItemInterface> = mutableListOf()
					addPrivateChatInfoIfNeeded(chatItems, null)
					currentUserIsInitiator = true
					view?.applyChatMode(true)
					view?.applyChatItems(chatItems)
					loadChatBuddyInfo(uid)

					trackPageName()
				}

				else -> {
					view?.showError(R.string.errors_invalid_operation)
					view?.closeChat()
				}
			}
		}
	}

	private fun trackPageName() {
		// Subscribed users, or anyone in an active chat, count as "Private Chat"; everyone else
		// counts as "Try Private Chat".
		val pageName = if (chatIsActive || currentUser.isUserSubscribed) "Private Chat" else "Try Private Chat"
		pageTracker.onPageAppeared(pageName)
	}

	private fun loadChatBuddyInfo(userId: String) {
		repository.loadChatBuddyInfo(userId, chatBuddyInfoRequestCallback)
	}

	private val chatBuddyInfoRequestCallback = object : PrivateChatRepository.SimpleCallback() {
		override fun onUserInfoLoaded(user: User) {
			processChatBuddy(user)
		}

		override fun onNetworkError(error: APIError) {
			view?.showError(error.errorMessageResource)
		}
	}

	/**
	 * First resets both flags to unlocked and active, then adds at most one item, in this
	 * priority: disabled after reveal, then locked, then not activated. For example, a locked chat
	 * that is also not activated gets only the locked item and chatIsActive stays true. A null
	 * response only resets the flags.
	 */
	private fun addSystemMessages(chatItems: MutableList<ThreadItemInterface>, response: PrivateChatResponse?) {
		chatLocked = false
		chatIsActive = true
		if (response != null) {
			if (response.isChatDisabledAfterReveal) {
				chatIsActive = false
				chatItems.add(0, createSystemMessageAnotherChatExists(response.openChatId, currentUserIsInitiator))
			} else if (response.isChatLocked) {
				chatLocked = true
				chatItems.add(0, PrivateChatLockedItem())
			} else if (!response.isActivated) {
				chatIsActive = false
				chatItems.add(0, PrivateChatSubscriptionExpiredItem())
			}
		}
	}

	private fun createSystemMessageAnotherChatExists(openChatId: String, owner: Boolean): ThreadItemInterface =
		PrivateChatAnotherChatActiveItem(openChatId, owner)

	private fun addPrivateChatInfoIfNeeded(
		chatItems: MutableList<ThreadItemInterface>,
		response: PrivateChatResponse?,
	) {
		if (response == null || !response.hasOlder) {
			chatItems.add(PrivateChatInfoItem())
		}
	}

	private fun processChatBuddy(chatBuddy: User) {
		this.chatBuddy = chatBuddy
		this.anonymousMessagesAllowed = chatBuddy.allowAnonymousQuestion
		view?.applyChatBuddy(chatBuddy)
	}

	/**
	 * A "not_found" error means the chat was removed, so polling stops and the removal dialog is
	 * offered; other errors show their message.
	 */
	private fun processNetworkError(it: APIError) {
		if ("not_found" == it.errorId) {
			view?.stopRecentMessagesChecker()
			view?.tryShowChatWasRemovedDialog()
		} else {
			view?.showError(it.errorMessageResource)
		}
	}

	override fun sendMessage(message: MessageToSend) {
		// The message is kept for a resend after purchase, and the send below is still attempted.
		if (!isChatExists && !currentUser.isUserSubscribed) {
			isMessageSendInProgress = true
			this.messageToSend = message
		}

		// Only trimmed text is sent; whitespace-only input is rejected before any request.
		val messageText = message.text.trim()
		if (messageText.isEmpty()) {
			view?.showError(R.string.profile_question_can_not_be_empty)
		} else {
			isMessageSendInProgress = true
			repository.sendMessage(
				uid, chatId, messageText, message.anonymous, ChatMessageSendCallback(message), trackingSrc)
		}
	}

	private inner class ChatMessageSendCallback(private val message: MessageToSend) : PrivateChatRepository.SimpleCallback() {
		override fun onMessageDeliverySuccess(chatId: String, messageId: String) {
			// The first send creates the chat: adopt its id, clear the pending message and reload
			// the whole chat.
			if (!isChatExists) {
				isChatExists = true
				this@PrivateChatPresenter.chatId = chatId
				view?.updateChatId(chatId)
				isMessageSendInProgress = false
				messageToSend = null
				loadNewestChatMessages()
			} else if (message.newestLoadedItemTimeStamp != 0L) {
				// force = true bypasses the in-progress guard that this send set; that load's
				// callback clears the flag.
				loadRecentMessages(message.newestLoadedItemTimeStamp, true, true)
			} else {
				isMessageSendInProgress = false
			}
			view?.onMessageSent()
		}

		override fun onMessageDeliveryError(error: APIError) {
			isMessageSendInProgress = false
			// Each handled id returns early. Other ids, and "open_private_chat_exists" without the
			// typed error, go to processNetworkError.
			when (error.errorId) {
				"limit_exceeded" -> {
					view?.showError(R.string.errors_answer_chat_limit_exceeded)
					return
				}

				"operation_limit_exceeded" -> {
					view?.showError(R.string.errors_answer_chat_operation_limit_exceeded)
					return
				}

				"illegal_action" -> {
					view?.showError(R.string.errors_something_went_wrong)
					return
				}

				"not_allowed" -> {
					view?.showSubscriptionDialog(false)
					return
				}

				"not_found" -> {
					view?.stopRecentMessagesChecker()
					view?.tryShowChatWasRemovedDialog()
					return
				}

				"reveal_not_allowed" -> {
					// The chat is marked inactive and polling stops. The message just typed is
					// shown as a local item with the current time and the user's details, followed
					// by the another-chat notice. Without the typed error, the chat is reloaded
					// instead.
					chatIsActive = false
					view?.stopRecentMessagesChecker()
					view?.onMessageSent()
					val openPrivateChatExistsApiError = error as? OpenPrivateChatExistsApiError
					if (openPrivateChatExistsApiError != null) {
						val fakeMessage = ChatMessage(
							"local",
							message.text,
							System.currentTimeMillis(),
							currentUser.uid,
							currentUser.avatarThumbUrl,
							currentUser.fullName,
							true)
						view?.appendChatItemsToStart(listOf(ChatListItem(fakeMessage)))
						performAnotherChatExistsActions(openPrivateChatExistsApiError)
					} else {
						loadNewestChatMessages()
					}
					return
				}

				"anonymous_not_allowed" -> {
					// Later calls to isAnonymousAllowed return false, and the toggle is switched
					// off right away.
					anonymousMessagesAllowed = false
					view?.closeKeyboard()
					view?.applyAnonymityToggleState(false)
					view?.showError(R.string.profile_user_does_not_allow_anonymous_questions)
					return
				}

				"open_private_chat_exists" -> {
					val openPrivateChatExistsApiError = error as? OpenPrivateChatExistsApiError
					if (openPrivateChatExistsApiError != null) {
						performAnotherChatExistsActions(openPrivateChatExistsApiError)
						return
					}
				}
			}
			processNetworkError(error)
		}
	}

	/**
	 * Adds the notice linking to the other open chat at the start of the list and disables further
	 * typing prompts.
	 */
	private fun performAnotherChatExistsActions(error: OpenPrivateChatExistsApiError) {
		val systemMessage = createSystemMessageAnotherChatExists(error.openChatId, currentUserIsInitiator)
		view?.appendChatItemsToStart(listOf(systemMessage))
		view?.closeKeyboard()
		view?.hideKeepAsking()
	}

	override fun loadMoreMessages(timestamp: Long) {
		// Skips the request while no older history is known or a page is already loading.
		if (!hasMoreOldItemsToLoad || isLoadingPreviousPosts) {
			return
		}

		isLoadingPreviousPosts = true
		Logger.d(TAG, "loadMoreChatMessages started")
		repository.fetchChatMessages(
			uid,
			chatId,
			timestamp - 1,
			callback = moreChatMessagesRequestCallback
		)
	}

	private val moreChatMessagesRequestCallback = object : PrivateChatRepository.SimpleCallback() {

		override fun onItemsLoaded(response: PrivateChatResponse, fromCache: Boolean) {
			Logger.d(TAG, "more messages loaded: items count = ${response.messages?.size}")

			if (!response.messages.isNullOrEmpty()) {
				val chatItems: MutableList<ThreadItemInterface> = mutableListOf()
				chatItems.addAll(response.chatMessageItems)
				addPrivateChatInfoIfNeeded(chatItems, response)
				view?.appendChatItems(chatItems)
			}

			// Updated even when the page is empty, so an empty last page stops further paging.
			hasMoreOldItemsToLoad = response.hasOlder
			Logger.d(TAG, "hasMoreOldItemsToLoad set to $hasMoreOldItemsToLoad")
			isLoadingPreviousPosts = false
		}

		override fun onNetworkError(error: APIError) {
			processNetworkError(error)
			// Cleared on error too, otherwise paging would stay blocked for good.
			isLoadingPreviousPosts = false
		}
	}

	override fun loadRecentMessages(timeStampToLoadFrom: Long, shouldScrollToNewest: Boolean, force: Boolean) {
		if (!force && isMessageSendInProgress) {
			return
		}

		repository.fetchChatMessages(
			uid,
			chatId,
			newestLoadedItemTimeStamp = timeStampToLoadFrom + 1,
			callback = RecentMessagesRequestCallback(shouldScrollToNewest)
		)
	}

	private inner class RecentMessagesRequestCallback(private val shouldScrollToNewest: Boolean) :
		PrivateChatRepository.SimpleCallback() {
		override fun onItemsLoaded(response: PrivateChatResponse, fromCache: Boolean) {
			Logger.d(TAG, "recent messages loaded: items count = ${response.messages?.size}")
			chatId = response.id
			view?.updateChatId(chatId)

			val chatItems: MutableList<ThreadItemInterface> = mutableListOf()
			if (!response.messages.isNullOrEmpty()) {
				chatItems.addAll(response.chatMessageItems)
			}

			// Only the first matching change is handled: newly locked adds the locked item;
			// unlocked removes it; deactivated closes the chat for the initiator or adds the
			// expired item for the other user; reactivated removes the expired item.
			// addSystemMessages also resets chatLocked and chatIsActive.
			if (response.isChatLocked && !chatLocked) {
				addSystemMessages(chatItems, response)
			} else if ((response.isChatNew || !response.isChatLocked) && chatLocked) {
				chatLocked = false
				view?.removeSystemMessage(ThreadItemViewType.PRIVATE_CHAT_LOCKED_SYSTEM_MESSAGE)
				view?.showKeepAsking()
			} else if (!response.isActivated && chatIsActive) {
				if (currentUserIsInitiator) {
					view?.stopRecentMessagesChecker()
					view?.closeChat()
				} else {
					addSystemMessages(chatItems, response)
				}
			} else if (response.isActivated && !chatIsActive) {
				chatIsActive = true
				view?.removeSystemMessage(ThreadItemViewType.PRIVATE_CHAT_SUBSCRIPTION_EXPIRED_SYSTEM_MESSAGE)
				view?.showChatUnlockedMessage()
			}

			if (chatItems.isNotEmpty()) {
				view?.appendChatItemsToStart(chatItems)
			}
			if (shouldScrollToNewest) {
				view?.scrollToBottom()
			}

			// Detects the initiator revealing themselves; only the non-initiator side updates the
			// buddy and sees the reveal notice.
			if (chatIsAnonymous && !response.isAnonymous) {
				chatIsAnonymous = false
				response.user?.let {
					if (!response.isInitiator) {
						view?.applyChatBuddy(it)
						view?.showChatInitiatorRevealedMessage(it)
					}
				}
			}

			// Cleared on every successful poll, which also ends a forced post-send refresh.
			isMessageSendInProgress = false
		}

		override fun onNetworkError(error: APIError) {
			isMessageSendInProgress = false
			processNetworkError(error)
		}
	}

	override fun deleteChat() {
		repository.deleteChat(chatId, deleteChatRequestCallback)
	}

	private val deleteChatRequestCallback = object : PrivateChatRepository.SimpleCallback() {
		override fun onChatDeletedSuccess() {
			view?.onChatDeleted()
		}

		override fun onChatDeleteError(error: APIError) {
			view?.showError(error.errorMessageResource)
		}
	}

	override fun deleteMessage(messageId: String) {
		repository.deleteMessages(listOf(messageId), DeleteMessageRequestCallback(messageId))
	}

	private inner class DeleteMessageRequestCallback(private val messageId: String) : PrivateChatRepository.SimpleCallback() {
		override fun onMessageDeletedSuccess() {
			view?.onMessageDeleted(messageId)
		}

		override fun onMessageDeleteError(error: APIError) {
			view?.onMessageDeleteError(error.errorMessageResource, messageId)
		}
	}

	override fun onChatRemoved() {
		// The next send then takes the chat-creation path again.
		isChatExists = false
	}

	override fun onSubscriptionBought() {
		// A pending message is resent; otherwise an inactive chat is reloaded so its new state
		// shows.
		if (messageToSend != null) {
			sendMessage(messageToSend!!)
		} else if (!chatIsActive) {
			loadNewestChatMessages()
		}

		view?.removeSystemMessage(ThreadItemViewType.PRIVATE_CHAT_SUBSCRIPTION_EXPIRED_SYSTEM_MESSAGE)
		view?.showKeepAsking()
	}

	override fun updateCurrentUser(user: User) {
		currentUser = user
	}

	/**
	 * True only for the initiator, when the buddy accepts anonymous questions and the chat is
	 * anonymous or not yet created.
	 */
	override fun isAnonymousAllowed() = currentUserIsInitiator &&
			anonymousMessagesAllowed &&
			(chatIsAnonymous || !isChatExists)

	override fun destroy() {
		view = null
	}
}
