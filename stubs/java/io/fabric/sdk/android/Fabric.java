// Stand-in for Fabric (io.fabric.sdk.android, part of com.crashlytics.sdk.android:crashlytics), which the
// registry does not serve. with() keeps the kits it is given once; none reports anywhere.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private static Fabric singleton;

    private final Kit[] kits;

    private Fabric(Kit[] kits) {
        this.kits = kits;
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric(kits);
        }
        return singleton;
    }
}
