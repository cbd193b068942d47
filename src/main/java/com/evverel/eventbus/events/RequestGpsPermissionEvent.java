/*
 * Event type with no fields, so only its class tells listeners apart.
 */
package com.evverel.eventbus.events;

public class RequestGpsPermissionEvent {}
