/*
 * Builds a Ktor client on the Android engine whose requests carry the Utils user agent and a
 * Client-Origin header.
 */
package unnamed

import android.content.Context
import com.fenmelio.appconsent.core.api.TLSSocketFactory
import com.fenmelio.appconsent.core.util.Utils
import io.ktor.client.HttpClient
import io.ktor.client.engine.android.Android
import io.ktor.client.plugins.HttpSend
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.UserAgent
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.request.header

public object AppConsentServiceFactory {
    fun createClient(context: Context): HttpClient = HttpClient(Android) {

        // Runs first inside the configuration block, so Utils is initialised before its user agent
        // and client origin are read.
        Utils.init(context)

        install(Logging) {
        }

        install(UserAgent) {
            agent = Utils.userAgent
        }

        defaultRequest {
            header("Client-Origin", Utils.clientOrigin)
        }

        install(HttpTimeout) {
        }

        install(HttpSend) {
        }

        // Non-2xx responses are returned to callers instead of being thrown as exceptions.
        expectSuccess = false

        engine {
            // Each HTTPS connection the engine opens is given a new TLSSocketFactory instance.
            sslManager = { httpsURLConnection ->
                httpsURLConnection.sslSocketFactory = TLSSocketFactory()
            }
        }
    }
}
