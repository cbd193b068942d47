package com.evverel.eventbus.events

/**
 * Published when a thread question is posted.
 */
class BusEventThreadQuestionSent
