// Stand-in for the YouTube Android Player API (YouTubeAndroidPlayerApi.jar), which no Maven registry serves.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SERVICE_MISSING
}
