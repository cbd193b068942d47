/*
 * Declares the string names of the app's broadcast and cloud-to-device message permissions.
 */
package com.evverel;

public final class Manifest {
    public static final class permission {
        public static final String BROADCAST="com.evverel.permission.BROADCAST";
        public static final String C2D_MESSAGE="com.evverel.permission.C2D_MESSAGE";
    }
}
