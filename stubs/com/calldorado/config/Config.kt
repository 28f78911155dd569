// Stand-in for the call-screen ads SDK (com.calldorado): its config, settings and defaults.
package com.calldorado.config

import android.content.Context
import android.content.SharedPreferences
import unnamed.AdProviderType
import unnamed.AdRequestMode
import unnamed.ToggleState

class Config(private val context: Context) {

    fun getSettings() = Settings(context.getSharedPreferences(Settings.PREFS, Context.MODE_PRIVATE))

    fun getDefaults() = Defaults
}

/**
 * Settings kept in the preferences `cdo_config_debug`. Every change is stored and appended as a
 * `key=value` line to the SDK debug log (key `adSdkDebugLog` of the same preferences). A null or
 * blank value counts as unset. The primary provider is the one setProvider stored, the secondary
 * the one setMrecProvider stored; debug mode is test mode, backfill is preload, ads enabled is ad
 * loading, and debug ads logging is the override flag.
 */
class Settings(private val prefs: SharedPreferences) {

    fun markChanged(changed: Boolean) = prefs.edit().putBoolean("changed", changed).apply()

    fun setTestMode(enabled: Boolean) = put("testMode", enabled)
    fun isDebugMode() = prefs.getBoolean("testMode", false)
    fun setOverrideFlag(enabled: Boolean) = put("overrideFlag", enabled)
    fun isDebugAdsLogging() = prefs.getBoolean("overrideFlag", false)
    fun setPreloadEnabled(enabled: Boolean) = put("preloadEnabled", enabled)
    fun isBackfillEnabled() = prefs.getBoolean("preloadEnabled", true)
    fun setAdLoadingEnabled(enabled: Boolean) = put("adLoadingEnabled", enabled)
    fun isAdsEnabled() = prefs.getBoolean("adLoadingEnabled", true)

    fun setToggle(state: ToggleState?) = put("toggle", state)
    fun getToggle() = stored<ToggleState>("toggle")
    fun setProvider(type: AdProviderType?) = put("provider", type)
    fun getPrimaryProvider() = stored<AdProviderType>("provider")
    fun setMrecProvider(type: AdProviderType?) = put("mrecProvider", type)
    fun getSecondaryProvider() = stored<AdProviderType>("mrecProvider")
    fun setRequestMode(mode: AdRequestMode?) = put("requestMode", mode)
    fun getRequestMode() = stored<AdRequestMode>("requestMode")

    fun setApplovinKey(key: String) = put("applovinKey", key)
    fun getApplovinKey() = string("applovinKey")
    fun setGamKey(key: String) = put("gamKey", key)
    fun getGamKey() = string("gamKey")
    fun setGamMrecKey(key: String) = put("gamMrecKey", key)
    fun getGamMrecKey() = string("gamMrecKey")
    fun setAdMobKey(key: String) = put("adMobKey", key)
    fun getAdMobKey() = string("adMobKey")
    fun setBackFillDelay(value: String) = put("backFillDelay", value)
    fun getBackFillDelay() = string("backFillDelay")
    fun setInitialBackFillDelay(value: String) = put("initialBackFillDelay", value)
    fun getInitialBackFillDelay() = string("initialBackFillDelay")
    fun getPreloadAmount() = string("preloadAmount")
    fun getFailThreshold() = string("failThreshold")
    fun setDebugKey(value: String) = put("debugKey", value)
    fun setDebugValue(value: String) = put("debugValue", value)

    private fun string(key: String) = prefs.getString(key, "").orEmpty()

    private inline fun <reified T : Enum<T>> stored(key: String) = prefs.getString(key, null)?.let { enumValueOf<T>(it) }

    private fun put(key: String, value: Any?) {
        val editor = prefs.edit()
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Enum<*> -> editor.putString(key, value.name)
            else -> editor.putString(key, value as String?)
        }
        editor.putString(LOG, prefs.getString(LOG, "").orEmpty() + "$key=$value\n").apply()
    }

    companion object {
        const val PREFS = "cdo_config_debug"
        const val LOG = "adSdkDebugLog"
    }
}

/** The SDK's fixed defaults, used where nothing is stored. */
object Defaults {
    fun getDefaultPreloadAmount() = 2
    fun getDefaultFailThreshold() = 3
    fun getDefaultBackFillDelay() = 5
    fun getDefaultInitialBackFillDelay() = 1
    fun isDefaultSequential() = true
    fun isDefaultEnabled() = true
}
