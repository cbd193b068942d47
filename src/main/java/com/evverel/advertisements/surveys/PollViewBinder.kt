/*
 * An immutable value that holds a single layout id, with data-class equality and copying.
 */
package com.evverel.advertisements.surveys

data class PollViewBinder(val layoutId: Int)
