// Stand-in for the Vungle SDK (com.vungle:vungle-ads), which the registry does not serve.
package com.vungle.ads;

public class VungleError extends Exception {

    /** The stand-in's own code: there is no ad network here. */
    static final int SDK_NOT_AVAILABLE = -1;

    private final int code;

    VungleError(int code) {
        super("Vungle is not available");
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
