/*
 * Reads and caches remote configuration entries stored as JSON objects under environment-specific
 * keys. Each lookup prepends a prefix chosen by the staging flag in local storage, parses the raw
 * string with Gson into a typed item and returns its value. currentConfig gathers all prefixed
 * entries, which saveCurrentConfig writes to local storage as JSON and getSavedConfig reads back.
 * updateConfig fetches and activates new values, schedules a tracking job on success and then
 * notifies the optional callback, and updateConfigSuspend wraps this for coroutines.
 */
package com.evverel.configuration

import android.text.TextUtils
import com.evverel.core.storage.LocalStorage
import com.evverel.job.AskJobManager
import com.evverel.util.log.Logger
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.gson.Gson
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class FirebaseRemoteConfigManager(
    private val remoteConfig: FirebaseRemoteConfig,
    private val localStorage: LocalStorage,
    private val jobManager: AskJobManager
) {
    private val gson = Gson()

    init {
        // 90 minutes between fetches
        val settings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(5400L)
            .build()
        remoteConfig.setConfigSettingsAsync(settings)
    }

    /**
     * Returns what saveCurrentConfig last stored, parsed with SavedConfigTypeToken so Gson keeps
     * the map's value type.
     */
    fun getSavedConfig(): Map<String, StringConfigItem> {
        val savedFirebaseConfig = localStorage.savedFirebaseConfig
        val type = SavedConfigTypeToken().type
        return gson.fromJson(savedFirebaseConfig, type)
    }

    val currentConfig: Map<String, StringConfigItem>
        get() {
            val keysByPrefix = remoteConfig.getKeysByPrefix(keyPrefix)

            val map = HashMap<String, StringConfigItem>()
            // Entries whose string fails to parse are logged and left out, and the map keeps the
            // full prefixed key, such as prod_android_x.
            keysByPrefix.forEach { key ->
                try {
                    val value: StringConfigItem =
                        gson.fromJson(remoteConfig.getString(key), StringConfigItem::class.java)
                    map[key] = value
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return map
        }

    private val keyPrefix: String
        get() {
            // Gives stage_android_ on staging and prod_android_ otherwise, so getString("x") reads
            // prod_android_x in production.
            val env = if (localStorage.isStaging) "stage_" else "prod_"
            return env + "android_"
        }

    fun saveCurrentConfig() {
        localStorage.saveCurrentFirebaseConfig(gson.toJson(currentConfig))
    }

    fun getIntList(key: String): List<Int> =
        gson.fromJson(remoteConfig.getString(keyPrefix + key), IntListConfigItem::class.java).value

    fun clearSavedConfig() = localStorage.clearSavedFirebaseConfig()

    /**
     * Resumes once the fetch finishes, whether it succeeded or failed, because the listener calls
     * back in both cases.
     */
    suspend fun updateConfigSuspend() = suspendCoroutine<Unit> { continuation ->
        updateConfig(object : FirebaseRemoteConfigCallback {
            override fun onFirebaseRemoteConfigUpdated() {
                continuation.resume(Unit)
            }
        })
    }

    fun updateConfig(callback: FirebaseRemoteConfigCallback?) {
        remoteConfig.fetchAndActivate().addOnCompleteListener(FetchAndActivateListener(callback))
    }

    fun getString(key: String): String =
        gson.fromJson(remoteConfig.getString(keyPrefix + key), StringConfigItem::class.java).value

    /**
     * Throws NullPointerException when the parsed item has no value.
     */
    fun getBoolean(key: String): Boolean =
        gson.fromJson(remoteConfig.getString(keyPrefix + key), BooleanConfigItem::class.java).value!!

    /**
     * Checks the raw stored string without parsing it as JSON.
     */
    fun isValueEmpty(key: String) = TextUtils.isEmpty(remoteConfig.getValue(keyPrefix + key).asString())

    inner class FetchAndActivateListener(private val callback: FirebaseRemoteConfigCallback?) :
        OnCompleteListener<Boolean> {
        override fun onComplete(task: Task<Boolean?>) {
            // The tracking job is scheduled only after a successful fetch, while the callback
            // below runs either way.
            if (task.isSuccessful) {
                Logger.d("FirebaseRemoteConfigBITrackJob", "Schedule job")
                jobManager.scheduleBIFirebaseRemoteConfigTracking()
            }
            callback?.onFirebaseRemoteConfigUpdated()
        }
    }

    interface FirebaseRemoteConfigCallback {
        fun onFirebaseRemoteConfigUpdated()
    }

    companion object {
        private val TAG = FirebaseRemoteConfigManager::class.java.simpleName
    }
}
