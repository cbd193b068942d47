package com.evverel.core.stats.bi.events

/**
 * Event indicating special symbols input (Mood, Link, etc...)
 */
class BIEventSymbolInput(private val screen: String, private val label: String) : BIEvent("SYMBOL_INPUT")
