/*
 * Holds one targeting value, set through equal, and flattens a map of keys to targeting lists into
 * "key:value" strings.
 */
package com.torrobex.sdk;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Provide AD ability to match target audience.
 *
 * Targeting basis
 */
public class CETargeting {

	private String value;

	/**
	 * A null map gives null and an empty map gives an empty list. Null values are skipped, and a
	 * value already emitted under any key is dropped, so {a:[x], b:[x]} yields a single entry
	 * under whichever key the map iterates first.
	 */
	protected static List<String> toTargetingList(Map<String, List<CETargeting>> targets) {
		List<String> ret = null;
		if (targets != null) {
			ret = new ArrayList<String>();
			Set<String> processedTags = new HashSet<String>();
			Set<String> keys = targets.keySet();
			Iterator<String> itKey = keys.iterator();
			while (itKey.hasNext()) {
				String key = itKey.next();
				List<CETargeting> vectors = targets.get(key);
				Iterator<CETargeting> it = vectors.iterator();
				while (it.hasNext()) {
					CETargeting target = it.next();
					String value = target.getValue();
					if (value != null) {
						if (!processedTags.contains(value)) {
							String targetingStr = key + ":" + value;
							ret.add(targetingStr);
							processedTags.add(value);
						}
					}
				}
			}
		}

		return ret;
	}

	/**
	 * == relation.
	 * @param value if value is null, it will clear targeting.
	 */
	public void equal(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}


}
