package com.evverel.eventbus.events

/**
 * Published when a thread is removed.
 */
class BusEventThreadRemoved
