/*
 * Decides whether this device is a registered test device. The device ID is read from IdStorage,
 * or generated as the MD5 hex of a random UUID and saved, then cached in a static field.
 * isTestMode compares it with the IDs added through addTestDevice, and logs the ID once when it
 * does not match.
 */
package com.lorleza;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lorleza.storage.IdStorage;

import java.security.MessageDigest;
import java.util.HashSet;
import java.util.UUID;

public class TestSettings {
  private static HashSet<String> testDeviceIds = new HashSet<>();
  private static String testDeviceId = null;
  private static boolean logged = false;

  public static void addTestDevice(String deviceId) {
    // An ID must exactly match the string printed by logTestDeviceId to enable test mode.
    testDeviceIds.add(deviceId);
  }

  private static String generateDeviceId() {
    String uuid = UUID.randomUUID().toString();

    try {
      MessageDigest digest = MessageDigest.getInstance("MD5");
      byte[] bytes = digest.digest(uuid.getBytes("utf-8"));

      return toHex(bytes);

    } catch(Exception e) {
    }

    return null;
  }

  private static final String toHex(byte[] bytes) {
    StringBuilder sb = new StringBuilder();
    for(int i = 0; i < bytes.length; ++i) {
      // Adding 0x100 and dropping the first character gives two lowercase hex digits per byte, for
      // example 0x0A becomes "10a" and then "0a". A 16-byte MD5 digest yields 32 characters.
      sb.append(Integer.toString((bytes[i] & 0xFF) + 0x100, 16).substring(1));
    }
    return sb.toString();
  }

  private static void logTestDeviceId(String deviceId) {
    // The flag is static, so the message appears at most once per process.
    if(!logged) {
      logged = true;

      Log.i("TestSettings", "When testing your app you can specify the device ID to avoid no offers, Test mode " +
          "device id : " + deviceId);
    }
  }

  public static boolean isTestMode(Context context) {
    // The ID is looked up only while the cached value is empty, so storage and generation run once
    // per process after success.
    if(TextUtils.isEmpty(testDeviceId)) {
      testDeviceId = IdStorage.getInstance(context).getDeviceId();

      if(TextUtils.isEmpty(testDeviceId)) {
        testDeviceId = generateDeviceId();

        IdStorage.getInstance(context).saveDeviceId(testDeviceId);
      }
    }

    if(testDeviceIds.contains(testDeviceId)) {
      return true;
    }

    logTestDeviceId(testDeviceId);

    return false;
  }
}
