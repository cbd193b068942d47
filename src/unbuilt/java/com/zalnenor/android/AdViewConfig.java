package com.zalnenor.android;

/**
 * Interface that can be used to define configurations for an ad view.
 */
public interface AdViewConfig {
}
