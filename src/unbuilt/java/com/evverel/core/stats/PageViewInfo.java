/*
 * Lets a screen give its own page name instead of the class-name lookup.
 */
package com.evverel.core.stats;

public interface PageViewInfo {
    String getPageName();
}
