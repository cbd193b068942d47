/*
 * setup checks its arguments with n.b, stores the two strings and the asset array, then calls
 * a(context); c later passes the stored assets to pardirnatural.a.
 */
package com.ogury.cm;

import android.content.Context;

public final class Helvetica extends fcharset0 {
    private String[] assets;

    @Override
    protected final void c() {
        pardirnatural.a(a(), fcharset0.d(), b(), assets);
    }

    public final void setup(Context context, String assetKey, String iabString, String[] assets) {
        n.b(context, "context");
        n.b(assetKey, "assetKey");
        n.b(iabString, "iabString");
        a(assetKey);
        b(iabString);
        this.assets = assets;
        a(context);
    }
}
