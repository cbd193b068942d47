/*
 * Event contract: a key naming the event and its payload value.
 */
package com.evverel.gtm.events;

public interface GAEvent<T> {

    String getKey();

    T getValue();
}
