/*
 * Wraps Firebase Remote Config, where each parameter holds a JSON object that Gson parses into a
 * typed ConfigItem, and reads every key under an environment prefix chosen from LocalStorage. The
 * constructor sets the minimum fetch interval. updateConfig and updateConfigSuspend fetch and
 * activate new values; on success they schedule a BI tracking job, and in every case they then
 * notify the callback. The typed getters turn a short key into the prefixed one and read the
 * activated values. getCurrentConfig gathers every prefixed entry into a map, which
 * saveCurrentConfig stores as JSON in LocalStorage and getSavedConfig reads back.
 */
package com.evverel.configuration.firebase

import android.text.TextUtils
import androidx.annotation.VisibleForTesting
import com.evverel.job.AskJobManager
import com.evverel.storage.prefs.LocalStorage
import com.evverel.util.log.Logger
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class FirebaseRemoteConfigManager @VisibleForTesting constructor(
    val remoteConfig: FirebaseRemoteConfig,
    private val localStorage: LocalStorage,
    private val jobManager: AskJobManager
) {
    private val gson = Gson()

    /**
     * The settings Task is not awaited; once applied, fetches within 5400 seconds (90 minutes) of
     * the previous one are served from Firebase's cache.
     */
    init {
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(5400)
            .build()
        remoteConfig.setConfigSettingsAsync(configSettings)
    }

    fun getSavedConfig(): Map<String, StringConfigItem>? {
        val savedConfigJson = localStorage.savedFirebaseConfig
        // The anonymous TypeToken subclass keeps the generic HashMap type that erasure would drop,
        // so Gson builds StringConfigItem values rather than plain maps.
        val type = object : TypeToken<HashMap<String, StringConfigItem>>() {
        }.type
        return gson.fromJson<Map<String, StringConfigItem>>(savedConfigJson, type)
    }

    fun getCurrentConfig(): Map<String, StringConfigItem> {
        // Returned keys keep their prefix, so the map is keyed by full names such as
        // "prod_android_ads", not "ads".
        val keys = remoteConfig.getKeysByPrefix(keyPrefix)
        val config = HashMap<String, StringConfigItem>()
        for (key in keys) {
            try {
                val configItem = gson.fromJson(remoteConfig.getString(key), StringConfigItem::class.java)
                config[key] = configItem
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return config
    }

    /**
     * Recomputed on each access, so with isStaging true a key "ads" is read as
     * "stage_android_ads".
     */
    private val keyPrefix: String
        get() = (if (localStorage.isStaging) "stage_" else "prod_") + "android_"

    fun saveCurrentConfig() {
        // The stored JSON keeps the full prefixed keys produced by getCurrentConfig.
        val currentConfigJson = gson.toJson(getCurrentConfig())
        localStorage.saveCurrentFirebaseConfig(currentConfigJson)
    }

    fun getValue(key: String): String? {
        val stringItem = remoteConfig.getString(keyPrefix + key)
        // An absent key gives an empty string, which Gson parses to null, so null is returned.
        val configItem: StringConfigItem? = gson.fromJson(stringItem, StringConfigItem::class.java)
        return configItem?.value
    }

    fun getIntList(key: String): List<Int>? {
        val stringValue = remoteConfig.getString(keyPrefix + key)
        val item = gson.fromJson(stringValue, IntListConfigItem::class.java)
        return item.value
    }

    fun clearSavedConfig() {
        localStorage.clearSavedFirebaseConfig()
    }

    suspend fun updateConfigSuspend() {
        // Resumes only when the listener calls back, which it does after failed fetches too;
        // suspendCoroutine offers no cancellation.
        suspendCoroutine<Unit> { continuation ->
            updateConfig(object : FirebaseRemoteConfigCallback {
                override fun onFirebaseRemoteConfigUpdated() = continuation.resume(Unit)
            })
        }
    }

    fun updateConfig(callback: FirebaseRemoteConfigCallback?) {
        // After activation the getters read the new values; FetchAndActivateListener handles
        // completion.
        remoteConfig.fetchAndActivate().addOnCompleteListener(FetchAndActivateListener(callback))
    }

    private fun dump() {
        val keys = remoteConfig.getKeysByPrefix(keyPrefix)
        val configBuilder = StringBuilder("{ ")
        for (key in keys) {
            configBuilder.append(key).append(":")
            val value = remoteConfig.getValue(key)
            configBuilder.append(value.asString()).append(" ")
        }
        configBuilder.append(" }")
        Logger.d(TAG, configBuilder.toString())
    }

    /**
     * Gets the STRING value stored in remoteConfig identified/mapped by given [key]. If no
     * such value is known to the system a <tt>null</tt> is returned
     */
    fun getString(key: String): String? {
        val parsedValue = remoteConfig.getString(keyPrefix + key)
        val parsedConfig: StringConfigItem? = gson.fromJson(parsedValue, StringConfigItem::class.java)
        return parsedConfig?.value
    }

    /**
     * Gets the BOOLEAN value stored in remoteConfig identified/mapped by given [key].
     */
    fun getBoolean(key: String): Boolean {
        val parsedValue = remoteConfig.getString(keyPrefix + key)
        val parsedConfig = gson.fromJson(parsedValue, BooleanConfigItem::class.java)
        // An absent key or an item with no value field ends in a NullPointerException rather than
        // a default; getLong and getDouble behave the same.
        return parsedConfig.value!!
    }

    /**
     * Gets the INTEGER/LONG value stored in remoteConfig identified/mapped by given [key].
     */
    fun getLong(key: String): Long {
        val parsedValue = remoteConfig.getString(keyPrefix + key)
        val parsedConfig = gson.fromJson(parsedValue, LongConfigItem::class.java)
        return parsedConfig.value!!
    }

    /**
     * Gets the DOUBLE/FLOAT value stored in remoteConfig identified/mapped by given [key].
     */
    fun getDouble(key: String): Double {
        val parsedValue = remoteConfig.getString(keyPrefix + key)
        val parsedConfig = gson.fromJson(parsedValue, DoubleConfigItem::class.java)
        return parsedConfig.value!!
    }

    fun isValueEmpty(key: String): Boolean {
        val value = remoteConfig.getValue(keyPrefix + key)
        // Checks the raw string before any JSON parsing, so an absent key, read as an empty
        // string, gives true, while JSON holding a null value gives false.
        return TextUtils.isEmpty(value.asString())
    }

    companion object {
        private val TAG = FirebaseRemoteConfigManager::class.java.simpleName
    }

    interface FirebaseRemoteConfigCallback {
        fun onFirebaseRemoteConfigUpdated()
    }

    /**
     * Declared inner so it can reach the enclosing manager's jobManager.
     */
    inner class FetchAndActivateListener(private val callback: FirebaseRemoteConfigCallback?) : OnCompleteListener<Boolean> {
        override fun onComplete(task: Task<Boolean?>) {
            // Tracking is scheduled on any successful fetch; the task's Boolean result, whether
            // new values were activated, is not consulted.
            if (task.isSuccessful) {
                Logger.d("FirebaseRemoteConfigBITrackJob", "Schedule job")
                jobManager.scheduleBIFirebaseRemoteConfigTracking()
            }
            // Called on success and failure alike, so it signals that the attempt ended, not that
            // values changed.
            callback?.onFirebaseRemoteConfigUpdated()
        }
    }
}
