/*
 * Keeps focus listeners grouped under caller-chosen tags and broadcasts app focus changes to all
 * of them. Whoever tracks app state calls notifyAppInFocus or notifyAppLostFocus, and each call
 * walks every tag and every listener in registration order. Callers register with addListener and
 * later unregister with removeListener or removeListenersForTag. The map is held by a singleton
 * object, so it is shared process-wide.
 */
package com.evverel.advertisements

import com.evverel.storage.prefs.LocalStorage
import com.evverel.util.log.Logger
import org.koin.java.KoinJavaComponent

object AppFocusManager {

    private const val TAG = "AppFocusManager"
    /**
     * LinkedHashMap keeps tags in first-registration order for notification. Adding a listener
     * twice appends it twice, so it is then notified twice per event.
     */
    private val lockStateListeners: MutableMap<String, MutableList<AppFocusListener>> = LinkedHashMap()

    fun addListener(tag: String, listener: AppFocusListener) {
        Logger.d(TAG, "Add listener $listener for tag: $tag")
        if (lockStateListeners[tag] == null) {
            lockStateListeners[tag] = mutableListOf(listener)
        } else {
            lockStateListeners[tag]?.add(listener)
        }
        // A listener added while LocalStorage reports background gets onFocusLost at once, so it
        // starts in the current state. No immediate onFocusAcquired is sent in the foreground
        // case.
        if (KoinJavaComponent.get<LocalStorage>(LocalStorage::class.java).isAppInBackground()) {
            listener.onFocusLost()
        }
        Logger.d(TAG, "Listeners for tag $tag = [${lockStateListeners[tag]?.size}]")
    }

    fun removeListener(tag: String, listener: AppFocusListener) {
        Logger.d(TAG, "Remove listener $listener for tag: $tag")
        // Removes only the first matching entry. The tag keeps its list even when it becomes
        // empty.
        lockStateListeners[tag]?.remove(listener)
        Logger.d(TAG, "Listeners for tag $tag = [${lockStateListeners[tag]?.size}]")
    }

    fun removeListenersForTag(tag: String) {
        Logger.d(TAG, "Remove all listeners [${lockStateListeners[tag]?.size}] for tag: $tag")
        // Drops the whole entry, so the tag's listeners stop getting events.
        lockStateListeners.remove(tag)
    }

    fun notifyAppInFocus() {
        notifyListeners(true)
    }

    fun notifyAppLostFocus() {
        notifyListeners(false)
    }

    /**
     * Calls listeners synchronously on the caller's thread, iterating the live map and lists
     * directly.
     */
    private fun notifyListeners(inFocus: Boolean) {
        lockStateListeners.forEach { (tag, listeners) ->
            listeners.forEach { listener ->
                if (inFocus) {
                    listener.onFocusAcquired()
                    Logger.d(TAG, "notify app in focus for tag: $tag")
                } else {
                    Logger.d(TAG, "notify app lost focus for tag: $tag")
                    listener.onFocusLost()
                }
            }
        }
    }
}
