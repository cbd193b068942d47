/*
 * Declares InboxChatsFragment as a class with no supertype or members.
 */
package com.evverel.features.communication.inbox.ui.fragment

class InboxChatsFragment
