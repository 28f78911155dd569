/*
 * Implements AdSettings on top of the Calldorado config, where every setter writes one value into
 * the settings object and then calls markChanged(true). Getters return the stored value and fall
 * back when it is blank or null. The fallback comes either from the config defaults or from the ad
 * profiles of the incoming-call zone in AdContainer. resetDebugSettings blanks the stored keys,
 * delays and providers, so later reads use those fallbacks again. getSdkDebugLog streams a debug
 * log kept in its own shared preferences file.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import com.calldorado.CalldoradoApplication
import com.calldorado.ad.AdContainer
import com.calldorado.ad.AdZoneHelper
import com.calldorado.ad.enums.CallDirection
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.callbackFlow

class AdSettingsProvider(val context: Context) : AdSettings {

    /**
     * Fetched once when the provider is built and shared by all methods; stored values are read
     * from and written to this object only.
     */
    private val settings = CalldoradoApplication.getInstance(context).getConfig().getSettings()
    /**
     * Read-only source of fallbacks for delays, thresholds, preload amount, request mode and the
     * enabled toggle.
     */
    private val defaults = CalldoradoApplication.getInstance(context).getConfig().getDefaults()
    /**
     * Computed once; every profile-based fallback below looks only at the incoming-call zone.
     */
    private val incomingZone = AdZoneHelper.getZoneKey(CallDirection.INCOMING)
    private val adContainer = AdContainer(context)


    override fun setTestMode(enabled: Boolean) {
        settings.setTestMode(enabled)
        settings.markChanged(true)
    }

    /**
     * Prefers a non-blank stored key, otherwise searches the incoming-zone profiles.
     */
    override fun getGamMrecKey(): String {

        val storedKey = settings.getGamMrecKey()
        if (storedKey.isNotBlank()) return storedKey

        val profiles = adContainer.getZoneList()?.getZone(incomingZone)?.getProfiles()
        // The profile list must hold at least two entries, so zero or one profile returns an empty
        // string, as does a null zone list, zone or profile list. Among the rest, the first
        // profile whose provider contains dfp with format MEDIUM_RECTANGLE wins.
        val profile = profiles?.takeIf { it.size >= 2 }?.firstOrNull {
            it.getProvider().contains("dfp") && it.getFormat() == "MEDIUM_RECTANGLE"
        }

        return profile?.getKey().orEmpty()
    }

    override fun setToggle(enabled: Boolean) {
        val state = if (enabled) ToggleState.ENABLED else ToggleState.DISABLED
        settings.setToggle(state)
        settings.markChanged(true)
    }

    override fun setOverrideFlag(enabled: Boolean) {
        settings.setOverrideFlag(enabled)
        settings.markChanged(true)
    }

    override fun setMrecProvider(typeValue: AdProviderType) {

        settings.setMrecProvider(typeValue)
        settings.markChanged(true)
    }

    override fun setProvider(typeValue: AdProviderType) {
        settings.setProvider(typeValue)
        settings.markChanged(true)
    }

    override fun setInitialBackFillDelay(value: String) {
        settings.setInitialBackFillDelay(value)
        settings.markChanged(true)
    }

    override fun setPreloadEnabled(enabled: Boolean) {
        settings.setPreloadEnabled(enabled)
        settings.markChanged(true)
    }

    override fun setBackFillDelay(value: String) {
        settings.setBackFillDelay(value)
        settings.markChanged(true)
    }

    /**
     * A blank stored value, such as the empty string written by resetDebugSettings, falls back to
     * the default number turned into text.
     */
    override fun getInitialBackFillDelay(): String {
        val rememberedValue = settings.getInitialBackFillDelay()
        if (rememberedValue.isNotBlank()) {
            return rememberedValue
        }
        return defaults.getDefaultInitialBackFillDelay().toString()
    }

    override fun getBackFillDelay(): String {
        val rememberedValue = settings.getBackFillDelay()
        if (rememberedValue.isNotBlank()) {
            return rememberedValue
        }
        return defaults.getDefaultBackFillDelay().toString()
    }

    override fun setApplovinKey(applovinKey: String) {
        settings.markChanged(true)
        settings.setApplovinKey(applovinKey)

    }

    override fun getGamKey(): String {
        val storedKey = settings.getGamKey()
        if (storedKey.isNotBlank()) return storedKey

        val profiles = adContainer.getZoneList()?.getZone(incomingZone)?.getProfiles()
        // Same two-profile minimum as getGamMrecKey, but it matches the NATIVE format.
        val nativeProfile = profiles?.takeIf { it.size >= 2 }?.firstOrNull {
            it.getProvider().contains("dfp") && it.getFormat() == "NATIVE"
        }

        return nativeProfile?.getKey().orEmpty()
    }

    override fun setAdLoadingEnabled(enabled: Boolean) {
        settings.setAdLoadingEnabled(enabled)
        settings.markChanged(true)
    }

    override fun isBackfillEnabled(): Boolean {
        return settings.isBackfillEnabled()
    }

    override fun getFailThreshold(): String {
        val rememberedValue = settings.getFailThreshold()
        if (rememberedValue.isNotBlank()) {
            return rememberedValue
        }
        return defaults.getDefaultFailThreshold().toString()
    }

    override fun isAdsEnabled(): Boolean {
        return settings.isAdsEnabled()
    }

    override fun isDebugAdsLogging(): Boolean {
        return settings.isDebugAdsLogging()
    }


    override fun getApplovinKey(): String {
        val storedKey = settings.getApplovinKey()
        if (storedKey.isNotBlank()) return storedKey

        val profiles = adContainer.getZoneList()?.getZone(incomingZone)?.getProfiles()
        // Matches on the provider name alone, whatever the format.
        val profile = profiles?.takeIf { it.size >= 2 }?.firstOrNull {
            it.getProvider().contains("applovin")
        }

        return profile?.getKey().orEmpty()
    }

    override fun getProviderTypes(): List<AdProviderType> =
        AdProviderType.values().toList()

    /**
     * Puts the debug settings back to a base state: four flags are set to true, and every stored
     * key, delay, provider, mode and toggle is blanked or nulled.
     */
    override fun resetDebugSettings() {
        // Passes false, whereas every setter in this class passes true.
        settings.markChanged(false)
        settings.setOverrideFlag(true)
        settings.setPreloadEnabled(true)
        settings.setAdLoadingEnabled(true)
        settings.setTestMode(true)

        // Empty keys make the key getters look up the incoming-zone profiles again.
        settings.setApplovinKey("")
        settings.setGamKey("")
        settings.setGamMrecKey("")
        settings.setAdMobKey("")

        settings.setProvider(null)
        settings.setMrecProvider(null)
        // A null request mode makes getRequestMode use the default sequential flag.
        settings.setRequestMode(null)

        settings.setBackFillDelay("")
        settings.setDebugKey("")
        settings.setInitialBackFillDelay("")
        settings.setDebugValue("")
        // A null toggle makes isEnabled return the default instead of a stored choice.
        settings.setToggle(null)
    }

    override fun setGamMrecKey(gamMrecKey: String) {
        settings.markChanged(true)
        settings.setGamMrecKey(gamMrecKey)
    }

    override fun getAdRequestModes(): List<AdRequestMode> =
        AdRequestMode.values().toList()

    override fun isDebugMode(): Boolean = settings.isDebugMode()



    override fun getAdMobKey(): String {
        val storedKey = settings.getAdMobKey()
        if (storedKey.isNotBlank()) return storedKey

        val profiles = adContainer.getZoneList()?.getZone(incomingZone)?.getProfiles()
        // For example, with profiles [dfp NATIVE, admob], this returns the key of the second
        // profile.
        val profile = profiles?.takeIf { it.size >= 2 }?.firstOrNull {
            it.getProvider().contains("admob")
        }

        return profile?.getKey().orEmpty()
    }

    override fun setAdMobKey(adMobKey: String) {
        settings.markChanged(true)
        settings.setAdMobKey(adMobKey)

    }

    override fun getRequestMode(): AdRequestMode {
        // A stored mode wins; otherwise a true default flag gives SEQUENTIAL and a false one gives
        // PARALLEL.
        return settings.getRequestMode() ?: when (defaults.isDefaultSequential()) {
            true -> AdRequestMode.SEQUENTIAL
            false -> AdRequestMode.PARALLEL
        }
    }

    override fun setDebugValue(value: String) {
        settings.setDebugValue(value)
        settings.markChanged(true)
    }

    override fun setGamKey(gamKey: String) {
        settings.markChanged(true)
        settings.setGamKey(gamKey)
    }

    override fun getPreloadAmount(): String {
        val amount = settings.getPreloadAmount()
        if (amount.isNotBlank()) {
            return amount
        }
        return defaults.getDefaultPreloadAmount().toString()
    }

    override fun isEnabled(): Boolean {
        // Three-state toggle: an explicit choice overrides the default, and only null falls back.
        return when (settings.getToggle()) {
            ToggleState.ENABLED -> true
            ToggleState.DISABLED -> false
            null -> defaults.isDefaultEnabled()
        }
    }

    /**
     * Emits the current log, then every later value of the log key, until the collector stops. The
     * unlimited buffer keeps trySend from the listener from being rejected for lack of room while
     * the collector is slow.
     */
    override fun getSdkDebugLog(): Flow<String> = callbackFlow {
        val prefsName = "cdo_config_debug"
        val logKey = "adSdkDebugLog"
        val prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)

        // Sent first so a new collector sees the present text before any change; a missing value
        // is sent as an empty string.
        val initialLog = prefs.getString(logKey, "")
        trySend(initialLog ?: "")

        val listener = SharedPreferences.OnSharedPreferenceChangeListener { sharedPreferences, key ->
            onPreferenceChanged(this, sharedPreferences, key)
        }

        prefs.registerOnSharedPreferenceChangeListener(listener)
        // Suspends until the flow is cancelled or closed, then unregisters the listener so it
        // stops firing into a closed channel.
        awaitClose { prefs.unregisterOnSharedPreferenceChangeListener(listener) }
    }.buffer(Channel.UNLIMITED)

    /**
     * Changes to other keys in the same preferences file are ignored. A removed log key is sent as
     * an empty string.
     */
    private fun onPreferenceChanged(scope: ProducerScope<String>, preferences: SharedPreferences, key: String?) {
        val logKey = "adSdkDebugLog"
        if (key == logKey) {
            val debugLog = preferences.getString(key, "")
            scope.trySend(debugLog ?: "")
        }
    }

    override fun setRequestMode(type: AdRequestMode) {
        settings.setRequestMode(type)
        settings.markChanged(true)

    }

    /**
     * A stored primary or secondary provider wins. Otherwise the variant picks the zone profile at
     * index 0 or 1, and that profile's provider and format are mapped to a type.
     */
    override fun getProviderType(variant: AdVariant): AdProviderType {
        when (variant) {
            AdVariant.PRIMARY -> settings.getPrimaryProvider()?.let { return it }
            AdVariant.SECONDARY -> settings.getSecondaryProvider()?.let { return it }
        }
        val index = when (variant) {
            AdVariant.PRIMARY -> 0
            AdVariant.SECONDARY -> 1
        }
        // Unlike the key getters, this needs no minimum list size; a missing index yields null and
        // ends at Null.
        val profile = adContainer.getZoneList()?.getZone(incomingZone)?.getProfiles()
            ?.elementAtOrNull(index)
        profile?.let {
            // Checked before dfp, so a provider name containing both applovin and dfp maps to
            // APPLOVIN_NATIVE.
            if (it.getProvider().contains("applovin")) return AdProviderType.APPLOVIN_NATIVE

            // A dfp profile in any format other than NATIVE or MEDIUM_RECTANGLE falls through to
            // Null. For example, profiles [dfp BANNER, admob] give Null for PRIMARY and AdMob for
            // SECONDARY.
            if (it.getProvider().contains("dfp")) {
                if (it.getFormat() == "NATIVE") {
                    return AdProviderType.GAM_NATIVE
                } else if (it.getFormat() == "MEDIUM_RECTANGLE") {
                    return AdProviderType.GAM_MREC
                }
            } else if (it.getProvider().contains("admob")) {
                return AdProviderType.AdMob
            }
        }
        return AdProviderType.Null
    }

    override fun setDebugKey(value: String) {
        settings.setDebugKey(value)
        settings.markChanged(true)
    }
}
