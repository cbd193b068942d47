/*
 * Captures the generic map type so Gson can rebuild saved config maps.
 */
package com.evverel.configuration

import com.evverel.configuration.firebase.StringConfigItem

import com.google.gson.reflect.TypeToken

internal class SavedConfigTypeToken : TypeToken<Map<String, StringConfigItem>>()
