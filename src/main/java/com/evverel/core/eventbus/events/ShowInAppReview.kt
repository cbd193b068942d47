package com.evverel.core.eventbus.events

/**
 * Try to show inapp review dialog
 */
class ShowInAppReview
