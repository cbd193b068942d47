/*
 * Server configuration response exposing its key/value map as received.
 */
package com.evverel.models;

import java.util.Map;

public class ConfigurationResponse extends ResponseError {
    private Map<String, String> conf;

    public Map<String, String> getConfiguration() {
        return conf;
    }
}
