/*
 * Declares an interface with no members, which serves only as a type.
 */
package com.evverel.inbox.swipetoaction

interface OnActivityTouchListener
