/*
 * Passes each get() to AppTrackingModule.gpsPermissionHelper(), which builds a GpsPermissionHelper
 * from the module's Application.
 */
package com.evverel.di;

import com.evverel.util.gps.GpsPermissionHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppTrackingModule_GpsPermissionHelperFactory
    implements Factory<GpsPermissionHelper> {
  private final AppTrackingModule module;

  public AppTrackingModule_GpsPermissionHelperFactory(AppTrackingModule module) {
    this.module = module;
  }

  @Override
  public GpsPermissionHelper get() {
    GpsPermissionHelper provided = module.gpsPermissionHelper();
    // Fails fast with this message when the module returns null, so injected fields never receive
    // null from this factory.
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  public static Factory<GpsPermissionHelper> create(AppTrackingModule module) {
    return new AppTrackingModule_GpsPermissionHelperFactory(module);
  }
}
