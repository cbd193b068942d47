/*
 * Analytics event contract: getKey gives the event name and getValue gives its payload of type T.
 */
package com.evverel.statistics.gtm.events;

public interface GAEvent<T> {

    T getValue();

    String getKey();
}
