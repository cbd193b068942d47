/*
 * Interface with no methods, so implementing it only marks a type.
 */
package com.evverel.network.utils;

public interface NetworkProvider {}
