/*
 * Contract between the debug view model and the store behind it. Getters read what the screen
 * shows, setters write edits, getSdkDebugLog streams the SDK log as text, and resetDebugSettings
 * returns the debug values to their defaults. Delays, preload amount and fail threshold are kept
 * as strings, as typed.
 */
package unnamed

import kotlinx.coroutines.flow.Flow

/**
 * The ads-SDK settings that AdSettingsProvider exposes: keys, providers, backfill and preload
 * values, the request mode, the switches, and the SDK debug log.
 */
interface AdSettings {
    fun setTestMode(enabled: Boolean)
    fun getGamMrecKey(): String
    fun setToggle(enabled: Boolean)
    fun setOverrideFlag(enabled: Boolean)
    fun setMrecProvider(typeValue: AdProviderType)
    fun setProvider(typeValue: AdProviderType)
    fun setInitialBackFillDelay(value: String)
    fun setPreloadEnabled(enabled: Boolean)
    fun setBackFillDelay(value: String)
    fun getInitialBackFillDelay(): String
    fun getBackFillDelay(): String
    fun setApplovinKey(applovinKey: String)
    fun getGamKey(): String
    fun setAdLoadingEnabled(enabled: Boolean)
    fun isBackfillEnabled(): Boolean
    fun getFailThreshold(): String
    fun isAdsEnabled(): Boolean
    fun isDebugAdsLogging(): Boolean
    fun getApplovinKey(): String
    fun getProviderTypes(): List<AdProviderType>
    fun resetDebugSettings()
    fun setGamMrecKey(gamMrecKey: String)
    fun getAdRequestModes(): List<AdRequestMode>
    fun isDebugMode(): Boolean
    fun getAdMobKey(): String
    fun setAdMobKey(adMobKey: String)
    fun getRequestMode(): AdRequestMode
    fun setDebugValue(value: String)
    fun setGamKey(gamKey: String)
    fun getPreloadAmount(): String
    fun isEnabled(): Boolean
    fun getSdkDebugLog(): Flow<String>
    fun setRequestMode(type: AdRequestMode)
    /**
     * PRIMARY reads the provider written by setProvider and SECONDARY the one written by
     * setMrecProvider, as AdsDebugScreenTest checks.
     */
    fun getProviderType(variant: AdVariant): AdProviderType
    fun setDebugKey(value: String)
}

/** label is the text the provider dropdown shows. */
enum class AdProviderType(val label: String) {
    APPLOVIN_NATIVE("Applovin Native"),
    GAM_NATIVE("GAM Native"),
    GAM_MREC("GAM Mrec"),
    AdMob("AdMob"),
    Null("None"),
}

enum class AdRequestMode { SEQUENTIAL, PARALLEL }

enum class AdVariant { PRIMARY, SECONDARY }

enum class ToggleState { ENABLED, DISABLED }
