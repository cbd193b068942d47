/*
 * Constants for ad event logging: the line templates, the event names that fill them, and the log
 * tag.
 */
package com.evverel.util;

public interface AppConstants {


    /**
     * Placeholders are positional, so arguments go in the order event, screen, ad unit, partner,
     * position.
     */
    String AD_LOG_FORMAT_WITH_POSITION = "event = %1$s, screen = %2$s , AD_UNIT = %3$s , AD_Partner = %4$s , AD_Position = %5$s";
    String AD_LOG_FORMAT = "event = %1$s, screen = %2$s , AD_UNIT = %3$s";
    String AD_REQUEST_RESULT = "Ad loaded";
    String AD_IMPRESSION = "Ad impression";
    String AD_REQUESTED = "Ad requested";

    String AD_LOG_TAG = "NATIVE_AD_LOG";
    
    String PARTNER_NAME = "";
}
