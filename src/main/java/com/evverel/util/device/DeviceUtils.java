/*
 * Reads device traits from the package manager and Build constants: camera features, a display
 * name, and emulator markers. runEmulatorDetection gets a tag from getEmulatorDetectedTag, where
 * an empty tag means no marker matched. A non-empty tag is reported to StatisticsManager, and then
 * the listener either proceeds or an exception is thrown, depending on the caller's flag.
 */
package com.evverel.util.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;

import com.evverel.core.stats.rlt.StatisticEventType;
import com.evverel.core.stats.rlt.StatisticsManager;

public class DeviceUtils {

    /**
     * True if any of the three camera features is declared; evaluation stops at the first true, so
     * the later lookups run only when earlier ones are false.
     */
    public static boolean hasCameraAvailable(@NonNull final Context context) {
        return hasBackCamera(context) || hasFrontCamera(context) || hasAnyCamera(context);
    }

    private static boolean hasBackCamera(@NonNull final Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    private static boolean hasFrontCamera(@NonNull final Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
    }

    private static boolean hasAnyCamera(@NonNull final Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Avoids repeating the maker: manufacturer "Maker" with model "Maker 5" returns "Maker 5",
        // and model "5" also gives "Maker 5". The check is case-sensitive, so model "maker 5"
        // gives "Maker maker 5".
        if (model.startsWith(manufacturer)) {
            return model;
        } else {
            return manufacturer + " " + model;
        }
    }

    public static void runEmulatorDetection(final boolean isAppEnabledOnEmulator, final DeviceUtils.EmulatorDetectListener emulatorDetectListener) {
        final String emulatorDetectedSign = getEmulatorDetectedTag();
        // An empty tag means no emulator rule matched, so no statistics event is sent.
        if (emulatorDetectedSign.isEmpty()) {
            emulatorDetectListener.allowAppRunning();
        } else {
            // send stats
            StatisticsManager.instance().addInstantEvent(StatisticEventType.EMULATOR_DETECT, emulatorDetectedSign);
            // Events are flushed before the permission check, so a detected emulator is reported
            // whether or not the app is then allowed to run.
            StatisticsManager.instance().sendEventsNow();
            //check if the app may run on emulators
            if (!isAppEnabledOnEmulator) {
                // The listener is not called here; the caller gets an IllegalStateException with
                // no message instead.
                throw new IllegalStateException();
            } else {
                emulatorDetectListener.allowAppRunning();
            }
        }
    }

    private static String getEmulatorDetectedTag() {
        String emulatorDetectedSign = "";
        // Rules are tried in order, and only the first match sets the returned tag. All
        // comparisons are case-sensitive, and this rule needs both BRAND and DEVICE to start with
        // "generic".
        if (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")) {
            emulatorDetectedSign = "brand_generic";
        } else if (Build.FINGERPRINT.startsWith("generic")) {
            emulatorDetectedSign = "fing_generic";
        } else if (Build.FINGERPRINT.startsWith("unknown")) {
            emulatorDetectedSign = "fing_unknown";
        } else if (Build.HARDWARE.contains("goldfish")) {
            emulatorDetectedSign = "hard_gold";
        } else if (Build.HARDWARE.contains("ranchu")) {
            emulatorDetectedSign = "hard_ranchu";
        } else if (Build.MODEL.contains("google_sdk")) {
            emulatorDetectedSign = "model_google";
        } else if (Build.MODEL.contains("Emulator")) {
            emulatorDetectedSign = "model_emul";
        } else if (Build.MODEL.contains("Android SDK built for x86")) {
            emulatorDetectedSign = "model_andr_sdk";
        } else if (Build.MANUFACTURER.contains("Genymotion")) {
            emulatorDetectedSign = "man_genym";
        } else if (Build.PRODUCT.contains("sdk_google")) {
            emulatorDetectedSign = "prod_sdk_google";
        } else if (Build.PRODUCT.contains("google_sdk")) {
            emulatorDetectedSign = "prod_google";
        } else if (Build.PRODUCT.contains("sdk")) {
            emulatorDetectedSign = "prod_sdk";
        } else if (Build.PRODUCT.contains("sdk_x86")) {
            emulatorDetectedSign = "prod_sdk_x86";
        } else if (Build.PRODUCT.contains("vbox86p")) {
            emulatorDetectedSign = "prod_vbox86p";
        } else if (Build.PRODUCT.contains("emulator")) {
            emulatorDetectedSign = "prod_emulator";
        } else if (Build.PRODUCT.contains("simulator")) {
            emulatorDetectedSign = "prod_simulator";
        }
        return emulatorDetectedSign;
    }

    public interface EmulatorDetectListener {
        void allowAppRunning();
    }
}
