/*
 * Lists the rewarded-video network adapter classes registered for MoPub mediation: AppLovin, Unity
 * and Vungle.
 */
package com.evverel.advertisements;

import com.mopub.mobileads.CustomEventRewardedVideo;
import com.mopub.mobileads.UnityRewardedVideo;
import com.mopub.mobileads.VungleRewardedVideo;
import com.mopub.rewarded.AppLovinCustomEventRewardedVideo;

import java.util.ArrayList;
import java.util.List;

public final class RewardedVideos {

	public static List<Class<? extends CustomEventRewardedVideo>> getAvailableNetworkAdapters() {
		// A new list is built on each call, so a caller may modify it without changing later
		// results.
		List<Class<? extends CustomEventRewardedVideo>> networkAdapters = new ArrayList<>();
		networkAdapters.add(AppLovinCustomEventRewardedVideo.class);
		networkAdapters.add(UnityRewardedVideo.class);
		networkAdapters.add(VungleRewardedVideo.class);
		return networkAdapters;
	}

}
