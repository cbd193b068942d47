/*
 * Source of a request that supplies its request data and the class its response is parsed into.
 */
package com.evverel.network;

public interface Requestable<T> {

    RequestData getRequestData();

    Class<T> getParsingType();
}
