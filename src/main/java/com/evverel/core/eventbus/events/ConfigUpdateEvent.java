package com.evverel.core.eventbus.events;

/**
 * Event notifying that application configuration has been changed.
 */
public class ConfigUpdateEvent {
}
