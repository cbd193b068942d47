/*
 * Carries an error code with an optional detail code and description; the shorter constructors
 * fill in detail 0 and description "". parseErrorCode turns a code into readable text without
 * needing an instance.
 */
package com.torrobex.sdk;

public class CustomEventError {
    /**
     * The unknown error.
     */
    public static final int UNKNOWN = 101;
    /**
     * The no fill error.
     */
    public static final int NO_FILL = 102;
    /**
     * Invalid parameters.
     */
    public static final int PARAM_INVALID = 103;
    /**
     * The drop error.
     */
    public static final int DROP = 104;
    /**
     * The error while loading 3rd-party SDK.
     */
    public static final int LOAD_FAILURE = 105;

    private int errorCode = 0;
    private int detailCode = 0;
    private String description = "";

    public CustomEventError(int errorCode) {
        this(errorCode, 0, "");
    }

    /**
     * Stores the description as given, so passing null makes getDescription return null rather
     * than "".
     */
    public CustomEventError(int errorCode, int detailCode, String description) {
        this.errorCode = errorCode;
        this.detailCode = detailCode;
        this.description = description;
    }

    public CustomEventError(int errorCode, String description) {
        this(errorCode, 0, description);
    }

    /**
     * Maps the five constants 101 to 105 to fixed text and every other code to "Unspecified"; for
     * example 102 gives "No fill" and 0 gives "Unspecified".
     */
    public static String parseErrorCode(int errorCode) {
        switch (errorCode) {
            case UNKNOWN:
                return "Unknown error";
            case NO_FILL:
                return "No fill";
            case DROP:
                return "Drop";
            case PARAM_INVALID:
                return "Param invalid";
            case LOAD_FAILURE:
                return "3rd party SDK load failed";
            default:
                return "Unspecified";
        }
    }

    public String getDescription() {
        return description;
    }

    public int getDetailCode() {
        return detailCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
