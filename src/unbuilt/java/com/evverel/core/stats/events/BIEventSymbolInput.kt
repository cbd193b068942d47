/*
 * SYMBOL_INPUT analytics event carrying the screen and label strings.
 */
package com.evverel.core.stats.events

import com.evverel.core.stats.BIEvent

class BIEventSymbolInput (private val screen: String, private val label: String) : BIEvent("SYMBOL_INPUT")
