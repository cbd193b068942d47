package com.evverel.core.eventbus.events

/**
 * Send when user reply to singular thread
 */
class BusEventThreadQuestionSent
