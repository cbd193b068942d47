/*
 * Provides static platform checks behind MRAID feature queries: mounted external storage with
 * write permission, hardware acceleration along a view hierarchy, whether any activity resolves an
 * intent, and the fine-location permission. bitMaskContainsFlag is the shared bit test used for
 * both layer types and window flags.
 */
package io.display.sdk.ads.components;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.List;

/**
 * 辅助帮助类
 */
public class MraidHelper {

    public static boolean isStorePictureSupported(Context context) {
        // Both conditions are required: the storage state must equal "mounted" and the write
        // permission must be granted.
        return "mounted".equals(Environment.getExternalStorageState())
                && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    // 判断inline是否支持Video
    public static boolean isInlineVideoAvailable(Activity activity, View rootView) {
        // The hardware-acceleration APIs used below do not exist before Honeycomb, so inline video
        // is reported as unavailable there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return false;
        }

        // Walks from the given view up through each View parent; a single non-accelerated or
        // software-layer view anywhere in the chain makes the answer false.
        while(true) {
            // make sure hardware acceleration is enabled
            if (!rootView.isHardwareAccelerated() || bitMaskContainsFlag(rootView.getLayerType(), View.LAYER_TYPE_SOFTWARE)) {
                return false;
            }
            // if this is not the last layer, keep going up the chain
            if (rootView.getParent() instanceof View) {
                rootView = (View) rootView.getParent();
            } else {
                // reach the end, check it here
                Window window = activity.getWindow();
                if (window != null) {
                    return bitMaskContainsFlag(window.getAttributes().flags, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
                }
                return false;
            }
        }
    }

    /**
     * 判断是否有Activity能处理该Intent
     */
    public static boolean canHandleIntent(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        // Flags of 0 apply no extra filtering; an empty list means no activity can handle the
        // intent.
        List<ResolveInfo> handlers = packageManager.queryIntentActivities(intent, 0);
        return !handlers.isEmpty();
    }

    public static boolean isCalendarAvailable(Context context) {
        // The calendar counts as available when some activity accepts an insert of an event item.
        return canHandleIntent(context, new Intent(Intent.ACTION_INSERT).setType("vnd.android.cursor.item/event"));
    }

    public static boolean isGPSLocationAccessAvailable(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean bitMaskContainsFlag(int bitMask, int flag) {
        // True if any bit of flag is also set in bitMask; for example, 0b0110 & 0b0010 gives
        // 0b0010, so the result is true.
        return (bitMask & flag) != 0;
    }
}
