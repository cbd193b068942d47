package com.evverel.eventbus.events;

/**
 * Event about a config update.
 */
public class ConfigUpdateEvent {
}
