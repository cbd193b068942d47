// Stand-in for the Vungle ads SDK's error (com.vungle:vungle-ads), which no registry serves.
package com.vungle.ads;

public class VungleError extends Exception {

    public static final int SDK_NOT_AVAILABLE = 1;

    private final int code;

    public VungleError(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
