package com.evverel.di;

import com.evverel.notification.NotificationsChangedBroadcastReceiver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Exposes ApplicationModule.notificationsChangedBroadcastReceiver() through Dagger's Factory
 * interface. Each get() asks the module for the receiver and keeps nothing between calls. Any
 * single-instance behaviour depends on scoping outside this class. A null result throws a
 * NullPointerException.
 */
public final class ApplicationModule_NotificationsChangedBroadcastReceiverFactory implements Factory<NotificationsChangedBroadcastReceiver> {
  private final ApplicationModule module;

  public ApplicationModule_NotificationsChangedBroadcastReceiverFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public NotificationsChangedBroadcastReceiver get() {
    return Preconditions.checkNotNull(module.notificationsChangedBroadcastReceiver(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NotificationsChangedBroadcastReceiver> create(ApplicationModule module) {
    return new ApplicationModule_NotificationsChangedBroadcastReceiverFactory(module);
  }
}
