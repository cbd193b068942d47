package com.evverel.core.eventbus.events

/**
 * Send when user delete one of item in thread inbox
 */
class BusEventThreadRemoved
