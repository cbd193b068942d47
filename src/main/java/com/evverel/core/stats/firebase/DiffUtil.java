/*
 * Finds the configuration keys that are new or changed between two maps and maps each one to the
 * updated item's name; keys that exist only in the base map are never reported.
 */
package com.evverel.core.stats.firebase;

import androidx.annotation.NonNull;

import com.evverel.configuration.firebase.StringConfigItem;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Utility class to assist with evaluating a difference between configuration items.
 */
@SuppressWarnings({"PMD.HideUtilityClassConstructor", "PMD.UncommentedEmptyConstructor"})
public final class DiffUtil {

    // Throwing also blocks instantiation through reflection.
    private DiffUtil() {
        throw new AssertionError("do not instantiate");
    }

    // Values compare ignoring case, so on and ON match; a null updated value is skipped, while a
    // null base value against a non-null update counts as changed. Example: base {a=on} and
    // updated {a=ON, b=x} yield only b, mapped to its item's name.
    public static Map<String, String> calculateDiff(
            @NonNull final Map<String, StringConfigItem> base,
            @NonNull final Map<String, StringConfigItem> updated
    ) {
        final Map<String, String> diff = new HashMap<>();
        final Set<String> keysBefore = base.keySet();
        for (final String key : keysBefore) {
            final StringConfigItem updatedItem = updated.get(key);
            if (updatedItem == null) {
                continue;
            }
            if (updatedItem.getValue() != null
                && !updatedItem.getValue().equalsIgnoreCase(base.get(key).getValue())) {
                diff.put(key, updatedItem.getName());
            }
        }
        // copy so that removing the old keys does not alter the updated map
        final Set<String> keysAfter = new HashSet<>(updated.keySet());
        keysAfter.removeAll(keysBefore);
        for (final String key : keysAfter) {
            final StringConfigItem updatedItem = updated.get(key);
            if (updatedItem == null) {
                continue;
            }
            diff.put(key, updatedItem.getName());
        }
        return diff;
    }
}
