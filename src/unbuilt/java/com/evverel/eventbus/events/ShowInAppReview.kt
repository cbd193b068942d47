/*
 * No fields or methods; an instance serves purely as a type signal.
 */
package com.evverel.eventbus.events

class ShowInAppReview
