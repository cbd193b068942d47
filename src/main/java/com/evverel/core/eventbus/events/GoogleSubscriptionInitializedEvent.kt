package com.evverel.core.eventbus.events

/**
 * Event fired when [GoogleSubscriptionInstallForOldUsersModel] is initialized with connection set up
 * Used then for setting up available subscription options in [SubscriptionForOldUsersDialog]
 */
class GoogleSubscriptionInitializedEvent
