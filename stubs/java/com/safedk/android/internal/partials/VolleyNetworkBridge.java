// Stand-in for SafeDK's com.safedk.android.internal.partials.VolleyNetworkBridge (an SDK
// instrumenter's network hook, not in the tree): runs the OkHttp call and hands back its response.
package com.safedk.android.internal.partials;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class VolleyNetworkBridge {

    public static Response okhttp3CallExecute(Call call) throws IOException {
        return call.execute();
    }

    public static ResponseBody okhttp3Response_body(Response response) {
        return response.body();
    }
}
