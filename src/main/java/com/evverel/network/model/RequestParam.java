/*
 * Holds one fixed name and value for a request parameter; both are set once in the constructor,
 * and toString joins them as name=value.
 */
package com.evverel.network.model;

public class RequestParam {

    private final String mRequestParamName;
    private final String mRequestParamValue;

    public RequestParam(String paramName, String paramValue) {
        mRequestParamName = paramName;
        mRequestParamValue = paramValue;
    }

    public String getParamName() {
        return mRequestParamName;
    }

    public String getParamValue() {
        return mRequestParamValue;
    }

    @Override
    public String toString() {
        // No encoding is done, and a null part prints as "null"; the token parameter gives "rt=1"
        // at first.
        return new StringBuilder()
                .append(mRequestParamName)
                .append("=")
                .append(mRequestParamValue)
                .toString();
    }
}
