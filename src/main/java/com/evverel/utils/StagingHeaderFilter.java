/*
 * Removes the preference header titled with the staging label from the given list, in place,
 * unless the build is a QA build.
 */
package com.evverel.utils;

import android.preference.PreferenceActivity;

import com.evverel.R;

import java.util.List;

public class StagingHeaderFilter {

    public void filter(List<PreferenceActivity.Header> target, boolean isQaBuild) {
        if (!isQaBuild) {
            for (PreferenceActivity.Header header : target) {
                if (header.titleRes == R.string.labelStaging) {
                    target.remove(header);
                    // Stopping right after the removal keeps the for-each from advancing over a
                    // list it just changed. Only the first match is removed.
                    break;
                }
            }
        }
    }
}
