/*
 * Obtains one device location and hands it to a save request, but only when sending is enabled in
 * AppConfiguration. execute runs trackLocation. With fine-location permission, it builds a
 * high-accuracy request, checks the device location settings and, on success, registers a callback
 * that stores and sends the first fix and then unregisters itself; if the settings check fails, it
 * stores and sends null. Without permission it sends the location returned by
 * AppPreferences.getLastGpsLocation instead. The result is marked OK right away in both branches,
 * before any fix arrives, so the job outcome does not depend on whether a location was obtained.
 */
package com.evverel.util.gps;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;

import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.job.base.AskBaseAction;
import com.evverel.network.request.UserLocationSaveRequest;
import com.evverel.storage.prefs.AppPreferences;
import com.evverel.util.log.Logger;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.TaskExecutors;

import permissions.dispatcher.PermissionUtils;

/**
 * Each instance builds its own clients, request and callback in startGpsTracking and keeps them in
 * fields, so the callback can later remove itself through the same client.
 */
public class TrackGpsLocationTask extends AskBaseAction {

  public static final String LOG_TAG = "TrackGpsLocationTask";

  /**
   * Used only as a prefix in log lines, to tell which job produced them.
   */
  private String jobTag;
  /**
   * Used for the permission check and to obtain the Play Services location and settings clients.
   */
  private Context context;

  /**
   * Assigned only in startGpsTracking; stopLocationUpdates must pass this same client the same
   * locationCallback instance for the removal to match the registration.
   */
  private FusedLocationProviderClient fusedLocationClient;
  private SettingsClient settingsClient;
  private LocationRequest locationRequest;
  private LocationSettingsRequest locationSettingsRequest;
  private LocationCallback locationCallback;

  /**
   * Requested gap between updates, in ms. Because the callback stops updates after its first
   * result, normally only one delivery is used.
   */
  private final long UPDATE_INTERVAL = 10 * 1000;  /* 10 secs */
  /**
   * Lower bound in ms on how often updates may arrive, for example when another app on the device
   * is already requesting faster fixes.
   */
  private final long FASTEST_INTERVAL = 2000; /* 2 sec */

  public TrackGpsLocationTask(Context context, String jobTag) {
    this.context = context;
    this.jobTag = jobTag;
  }

  /**
   * setResultOK follows immediately in both branches, because starting tracking only kicks off
   * asynchronous work and the fix arrives later through the callback.
   */
  private void trackLocation() {
    if (hasGpsPermission(context)) {
      startGpsTracking();
      setResultOK();
    } else {
      Logger.d(LOG_TAG, jobTag + " Has not GPS PERMISSION !");
      // No fresh fix can be requested without permission, so the stored last location is sent as
      // it is.
      sendLocation(AppPreferences.instance().getLastGpsLocation());
      setResultOK();
    }
  }

  private boolean hasGpsPermission(Context context) {
    // Checks ACCESS_FINE_LOCATION only, so a device holding just the coarse permission takes the
    // fallback branch.
    return PermissionUtils.hasSelfPermissions(context, Manifest.permission.ACCESS_FINE_LOCATION);
  }

  /**
   * Passes the location on unchanged, including null from the settings-failure path; when the
   * configuration flag is off nothing is sent. The second request argument is always null here.
   */
  private void sendLocation(Location location) {
    if (AppConfiguration.instance().isGpsLocationSendingEnabled()) {
      Logger.d(LOG_TAG, jobTag + " sendLocation to MW: location = " + location);
      UserLocationSaveRequest locationSaveRequest = new UserLocationSaveRequest(location, null);
      locationSaveRequest.execute();
    }
  }

  /**
   * Order matters: the settings request wraps locationRequest, so createLocationRequest must run
   * before buildLocationSettingsRequest, and the callback must exist before startLocationUpdates
   * registers it.
   */
  private void startGpsTracking() {
    Logger.d(LOG_TAG, jobTag + " startGpsTracking: ");
    fusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
    settingsClient = LocationServices.getSettingsClient(context);

    createLocationRequest();
    createLocationCallback();
    buildLocationSettingsRequest();
    startLocationUpdates();
  }

  private void createLocationRequest() {
    locationRequest = new LocationRequest();
    locationRequest.setInterval(UPDATE_INTERVAL);
    locationRequest.setFastestInterval(FASTEST_INTERVAL);
    // High accuracy asks the fused provider for GPS-level fixes rather than network-based ones.
    locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
  }

  private void createLocationCallback() {
    locationCallback = new LocationCallback() {
      @Override
      public void onLocationResult(final LocationResult locationResult) {
        super.onLocationResult(locationResult);
        // getLastLocation picks the most recent fix from the delivered batch; earlier fixes in the
        // same batch are ignored.
        Location location = locationResult.getLastLocation();
        Logger.d(LOG_TAG, jobTag + " onLocationResult: location = " + location);
        AppPreferences.instance().setCurrentGpsLocation(location);
        sendLocation(location);
        // Removing updates here makes the task one-shot; without it a fix would keep arriving
        // about every UPDATE_INTERVAL, and each one would be stored and sent.
        stopLocationUpdates();
      }
    };
  }

  private void buildLocationSettingsRequest() {
    LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
    builder.addLocationRequest(locationRequest);
    locationSettingsRequest = builder.build();
  }


  /**
   * Lint cannot see the hasGpsPermission check made in trackLocation, so this method must only be
   * reached through that branch.
   */
  @SuppressLint("MissingPermission")
  private void startLocationUpdates() {
    settingsClient
        .checkLocationSettings(locationSettingsRequest)
        .addOnSuccessListener(
            TaskExecutors.MAIN_THREAD,
            (OnSuccessListener<LocationSettingsResponse>) locationSettingsResponse -> {
              // Registered only after the settings check passes. The null Looper delivers
              // callbacks on the calling thread's Looper, which is the main thread here because
              // this listener runs on TaskExecutors.MAIN_THREAD.
              fusedLocationClient.requestLocationUpdates(locationRequest,
                  locationCallback, null);
            })
        .addOnFailureListener(e -> {
          Logger.d(LOG_TAG, jobTag + " GPS not available: " + e.toString());
          // On a settings failure the stored current location is cleared and a request is still
          // sent, carrying a null location.
          AppPreferences.instance().setCurrentGpsLocation(null);
          sendLocation(null);
        });
  }

  private void stopLocationUpdates() {
    fusedLocationClient.removeLocationUpdates(locationCallback);
  }

  @Override
  public void execute() {
    // Entry point called through the base action; it returns before any location has arrived.
    trackLocation();
  }
}
