/*
 * Decides whether ads may show and builds ad click URLs. adsEnabled hides ads during a configured
 * window after signup. It then checks a weight for "mopub" and a country allow-list for "cpi"; any
 * other tag passes. fillPlaceholders fills a click URL template and signs it through calculateSig,
 * sha1 and bytesToHexString.
 */
package com.evverel.backend.stats;

import com.evverel.EvverelBaseActivity;
import com.evverel.config.APIConfiguration;
import com.evverel.config.EvverelConfiguration;
import com.evverel.lib.Logger;
import com.evverel.lib.StringUtils;
import com.evverel.lib.model.Ad;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class AdManager {

	private final static char[] DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7','8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	/**
	 * Reads ads.wall_position and falls back to 2 when the value does not parse as an int.
	 */
	public static int getDefaultAdPosition() {
		int adPosition = 2;
		String defaultPos = EvverelConfiguration.get("ads.wall_position", "2");
		try {
			adPosition = Integer.parseInt(defaultPos);
		} catch (Exception e) {
		}
		return adPosition;
	}

	private static long MILLIS_IN_HOUR = 60 * 60 * 1000;

	/**
	 * Returns true only while the current time lies strictly between signup and signup plus
	 * ads.hidden_after_signup_hours (default 24); for example, a signup 10 hours ago gives true. A
	 * non-positive date, a non-positive hour count or an unparsable value gives false.
	 */
	private static boolean isAfterRegistrationPeriod(long eventualSignupDate) {
		if (eventualSignupDate > 0) {
			String privateField = "ads.hidden_after_signup_hours";
			String hoursText = EvverelConfiguration.get(privateField, "24");
			try {
				int iSignupHours = Integer.parseInt(hoursText);
				if (iSignupHours > 0) {
					long elapsedHours = (System.currentTimeMillis() - eventualSignupDate) / MILLIS_IN_HOUR;
					if (eventualSignupDate < System.currentTimeMillis() && eventualSignupDate + iSignupHours * MILLIS_IN_HOUR > System.currentTimeMillis()) {
						return true;
					}
				}
			} catch (NumberFormatException e) {
			}
		}
		return false;
	}

	/**
	 * signupDate is unboxed and must not be null; myRandom is unboxed only for the weight check.
	 */
	public static boolean adsEnabled(String tag, EvverelBaseActivity act, Integer myRandom, Long signupDate) {

		if (isAfterRegistrationPeriod(signupDate))
			return false;

		Integer userChance = null;
		String enabledCountryList = null;
		if ("mopub".equals(tag))
			userChance = EvverelConfiguration.getMopubWeight();
		else if ("cpi".equals(tag))
			enabledCountryList = EvverelConfiguration.get("ads.enabled_countries", "");

		if (userChance != null) {

			if (userChance == 0)
				return false;

			// Ads show only when myRandom does not exceed the weight: a weight of 30 passes 30 but
			// rejects 45, and a weight of 0 always rejects.
			if (userChance < myRandom.intValue()) {
				return false;
			}
		}

		// A null list means no country check applies; an empty list from the "cpi" branch leaves
		// this false.
		boolean weLikeThisCountry = enabledCountryList == null;

		if (!StringUtils.isEmpty(enabledCountryList)) {
			enabledCountryList = enabledCountryList.trim();
			if ("*".equals(enabledCountryList) || "all".equals(enabledCountryList)) {
				weLikeThisCountry = true;
			} else {
				String data[] = enabledCountryList.split(",");
				String currentLocation = null;

				try {
					currentLocation = act.getCurrentUser().getCountryCode();
				} catch (Exception e) {
				}

				// A missing country, including one whose lookup threw, rejects the ad.
				if (StringUtils.isEmpty(currentLocation)) {
					weLikeThisCountry = false;
				} else {
					if (data.length > 0) {
						for (String one : data) {
							// Entries are trimmed and compared upper-cased under Locale.US, so "
							// de" matches "DE".
							if (one != null && one.trim().toUpperCase(Locale.US).equals(currentLocation.toUpperCase(Locale.US))) {
								weLikeThisCountry = true;
								break;
							}
						}
					}
				}
			}
		}

		return weLikeThisCountry;
	}

	/**
	 * Returns null for a null template; the device id also fills {idfa} and {mac}.
	 */
	public static String fillPlaceholders(Ad ad) {
		String retval = ad.getClickUrlTemplate();
		if (retval != null) {
			retval = retval.replace("{campaign_id}", "" + ad.getCampaignId());
			retval = retval.replace("{device_id}", APIConfiguration.DEVICE_ID);
			retval = retval.replace("{idfa}", APIConfiguration.DEVICE_ID);
			retval = retval.replace("{sig}", calculateSig(ad));
			retval = retval.replace("{mac}", APIConfiguration.DEVICE_ID);
		}
		return retval;
	}

	/**
	 * Signs campaign id + device id + the configured secret; on failure it logs and returns "", so
	 * {sig} is replaced with nothing.
	 */
	private static String calculateSig(Ad ad) {
		String data = ad.getCampaignId() + APIConfiguration.DEVICE_ID + EvverelConfiguration.get("ads.url_signature_secret", "");
		String retval = "";
		try {
			retval = sha1(data);
		} catch (Exception e) {
			Logger.e(" +++++++++++++++ INVALID SOMETHING while composing Sig for Ad: " + e.getMessage(), "..");
		}
		return retval;
	}

	/**
	 * Hashes the UTF-8 bytes; a missing algorithm or encoding surfaces as AssertionError.
	 */
	public static String sha1(String data) {
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("SHA1");
			byte[] sha1hash = messageDigest.digest(data.getBytes("UTF-8"));
			return bytesToHexString(sha1hash);
		} catch (NoSuchAlgorithmException e) {
			throw new AssertionError(e);
		} catch (UnsupportedEncodingException e) {
			throw new AssertionError(e);
		}
	}

	private static String bytesToHexString(byte[] bytes) {
		char[] digits = DIGITS;
		char[] buf = new char[bytes.length * 2];
		int c = 0;
		for (byte b : bytes) {
			// Masking with 0xf drops sign extension, so byte -1 (0xff) yields "ff"; each byte
			// gives two characters, high nibble first.
			buf[c++] = digits[(b >> 4) & 0xf];
			buf[c++] = digits[b & 0xf];
		}
		return new String(buf);
	}
}
