/*
 * Exposes one accessor returning the name of a viewed page.
 */
package com.evverel.core.stats.page;

public interface PageViewInfo {
	String getPageName();
}
