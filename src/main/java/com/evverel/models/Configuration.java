/*
 * Response holding server configuration as a string-to-string map, plus inherited error fields.
 */
package com.evverel.models;

import java.util.Map;
import com.evverel.network.error.ResponseError;

public class Configuration extends ResponseError {

    private Map<String, String> conf;

    public Map<String, String> getConfiguration() {
        return conf;
    }

}
