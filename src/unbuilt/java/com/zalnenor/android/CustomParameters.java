package com.zalnenor.android;

/**
 * Interface that can be used to define custom parameters for an ad request.
 */
public interface CustomParameters {
}
