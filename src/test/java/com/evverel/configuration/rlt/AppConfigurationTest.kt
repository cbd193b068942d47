package com.evverel.configuration.rlt

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.evverel.di.appModule
import com.evverel.features.welcome.ConfigurationRepository
import com.evverel.network.response.ConfigurationResponse
import com.evverel.storage.prefs.LocalStorage
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The configuration the server sends is applied the way the app loads it: the container's
 * ConfigUpdateManager takes the response from its repository and hands it to AppConfiguration.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppConfigurationTest {

    @Before
    fun setUp() {
        val application = ApplicationProvider.getApplicationContext<Application>()
        startKoin {
            androidContext(application)
            modules(appModule)
        }
        KoinJavaComponent.get(LocalStorage::class.java).initialize(application)
    }

    @After
    fun tearDown() {
        AppConfiguration.instance().update(emptyMap<String, Any>())
        stopKoin()
    }

    @Test
    fun serverValuesAreAppliedAndOmittedOnesReadAsDefaults() {
        val response = Gson().fromJson(
            """{"conf":{"isGDPREnabled":true,"coinsCountPerRewardVideo":15,"subscriptionPackages":["weekly","monthly"]}}""",
            ConfigurationResponse::class.java
        )
        val configUpdateManager = KoinJavaComponent.get(ConfigUpdateManager::class.java)
        configUpdateManager.setRepository(object : ConfigurationRepository {
            override fun loadConfiguration(callback: ConfigurationRepository.Callback) =
                callback.onConfigurationLoaded(response)
        })

        configUpdateManager.loadConfiguration(ConfigUpdateManager.DefaultConfigCallback())

        val configuration = AppConfiguration.instance()
        assertTrue(configuration.isGDPREnabled)
        assertEquals(15, configuration.coinsCountPerRewardVideo)
        assertEquals(listOf("weekly", "monthly"), configuration.subscriptionPackages)
        assertFalse(configuration.isSmartLockEnabled)
        assertEquals("", configuration.purchaseKey)
        assertEquals(Gson().toJson(response), KoinJavaComponent.get(LocalStorage::class.java).lastDownloadedConfiguration)
    }
}
