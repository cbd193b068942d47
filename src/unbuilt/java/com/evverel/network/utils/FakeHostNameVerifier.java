package com.evverel.network.utils;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Hostname verifier which delegates to the platform default verifier
 */
public class FakeHostNameVerifier implements HostnameVerifier {

    /**
     * Delegates every check to the platform's default verifier, so hosts are accepted or rejected
     * exactly as HttpsURLConnection would.
     */
    @Override
    public boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
