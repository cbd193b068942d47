/*
 * Checks host names by passing each call straight to the default verifier of HttpsURLConnection
 * and returning its answer.
 */
package com.evverel.network.utils.fake

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSession

class FakeHostNameVerifier : HostnameVerifier {
    override fun verify(hostname: String, session: SSLSession): Boolean {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
    }
}
