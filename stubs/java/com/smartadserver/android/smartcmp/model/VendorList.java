// Stand-in for the Smart AdServer consent tool (com.smartadserver.android.smartcmp), which the registry does not serve.
package com.smartadserver.android.smartcmp.model;

public class VendorList {

    private final int version;

    public VendorList(int version) {
        this.version = version;
    }

    public int getVersion() {
        return version;
    }
}
