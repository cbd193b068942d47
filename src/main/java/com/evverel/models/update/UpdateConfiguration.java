/*
 * Decides whether to offer an update. The given version name must appear in the eligible list, and
 * the device's API level must reach the stored minimum.
 */
package com.evverel.models.update;

import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class UpdateConfiguration {

	/**
	 * Versions are matched by exact string equality in isEligibleForUpdate.
	 */
	private final List<String> eligibleVersions = new ArrayList<>();
	/**
	 * Taken from the running device's SDK level when the object is built.
	 */
	private final int minApiLevel = Build.VERSION.SDK_INT;

	public boolean isEligibleForUpdate(String version) {
		return eligibleVersions.contains(version);
	}

	/**
	 * The bound is inclusive: with minApiLevel 21, os 21 passes and 20 fails.
	 */
	public boolean isSupportingOS(int os) {
		return os >= minApiLevel;
	}

	/**
	 * Both checks must hold, and a version that is not in the list short-circuits the OS check.
	 */
	public boolean shouldOfferUpdate(final String currentVersionName) {
		return isEligibleForUpdate(currentVersionName)
				&& isSupportingOS(Build.VERSION.SDK_INT);
	}

	@Override
	public String toString() {
		return String.format("Update: Eligible For: %s, Min OS: %s",
				             eligibleVersions, minApiLevel);
	}

}
