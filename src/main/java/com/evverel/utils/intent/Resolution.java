/*
 * Names the two outcomes MainIntentResolver can report for a recognised Intent.
 */
package com.evverel.utils.intent;

public enum Resolution {

    NEW_NOTIFICATION,
    SEARCH
}
