/*
 * Payload-free event whose type alone asks for the subscription dialog.
 */
package com.evverel.core.eventbus.events

class ShowSubscriptionDialogEvent
