/*
 * Declares an empty interface with no members to implement.
 */
package com.evverel.communication.inbox.ui.swipetoaction

interface OnActivityTouchListener
