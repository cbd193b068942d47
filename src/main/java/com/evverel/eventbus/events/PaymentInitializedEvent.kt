/*
 * Empty marker event that carries no data, so only its type matters.
 */
package com.evverel.eventbus.events

class PaymentInitializedEvent
