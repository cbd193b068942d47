/*
 * Immutable holder that bundles an ad type number with the two objects passed to its constructor;
 * each value is set once there and returned unchanged by its getter.
 */
package com.welrenex.engine.loader;

import welrenex.bz;
import welrenex.ii;
import welrenex.jz;

public class LoadedAd extends jz {

	
	private final int adType;
	private final bz refreshedAd;
	private final ii terminationType;
	
	public LoadedAd(bz refreshedAd, ii terminationType, int adType) {
		super();
		this.adType = adType;
		this.refreshedAd = refreshedAd;
		this.terminationType = terminationType;
	}

	public int getAdType() {
		return adType;
	}

	public bz getRefreshedAd() {
		return refreshedAd;
	}

	public ii getTerminationType() {
		return terminationType;
	}
	
}
