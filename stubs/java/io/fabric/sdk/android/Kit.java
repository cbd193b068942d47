// Stand-in for Fabric's Kit (io.fabric.sdk.android, not served); see Fabric.
package io.fabric.sdk.android;

public abstract class Kit {
}
