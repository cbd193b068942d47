/*
 * Declares a memberless class whose instances carry only their type.
 */
package com.evverel.eventbus.events

class AppOpenRequestFinished
