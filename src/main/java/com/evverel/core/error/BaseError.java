/*
 * Contract for error values, each of which supplies an int identifying its message resource.
 */
package com.evverel.core.error;

public interface BaseError {

    int getErrorMessageResource();
}
