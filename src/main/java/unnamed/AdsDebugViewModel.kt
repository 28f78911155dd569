/*
 * Holds the ads debug screen state in a StateFlow. The screen sends AdsSdkDebugActions to
 * onAction, which writes through AdSettings and then calls refresh to copy the stored values back.
 * A coroutine in viewModelScope copies each SDK log emission into the same state and stops when
 * the model is cleared.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** What the ads debug screen shows. The state dump prints toString, so it includes sdkDebugLog. */
data class AdsSdkDebugState(
    val applovinAdUnitId: String = "",
    val applovinShouldFill: Boolean = true,
    val gamAdUnitId: String = "",
    val gamShouldFill: Boolean = true,
    val gamMrecAdUnitId: String = "",
    val gamMrecShouldFill: Boolean = true,
    val admobAdUnitId: String = "",
    val admobShouldFill: Boolean = true,
    val primaryAdProviderType: AdProviderType = AdProviderType.Null,
    val secondaryAdProviderType: AdProviderType = AdProviderType.Null,
    val preloadAmount: String = "",
    val failThreshold: String = "",
    val backFillDelay: String = "",
    val initialBackFillDelay: String = "",
    val isPreloadEnabled: Boolean = false,
    val selectedAdLoadingType: AdRequestMode = AdRequestMode.SEQUENTIAL,
    val sdkDebugLog: String = "",
)

/** ResetDebugSettings, ToggleAds and ToggleTestMode are sent by the second, third and fourth buttons. */
sealed interface AdsSdkDebugActions {
    data class ApplovinAdUnitIdChanged(val adUnitId: String) : AdsSdkDebugActions
    data class GamAdUnitIdChanged(val adUnitId: String) : AdsSdkDebugActions
    data class GamMrecAdUnitIdChanged(val adUnitId: String) : AdsSdkDebugActions
    data class AdmobAdUnitIdChanged(val adUnitId: String) : AdsSdkDebugActions
    data class ApplovinShouldFillToggled(val shouldFill: Boolean) : AdsSdkDebugActions
    data class GamShouldFillToggled(val shouldFill: Boolean) : AdsSdkDebugActions
    data class GamMrecShouldFillToggled(val shouldFill: Boolean) : AdsSdkDebugActions
    data class AdmobShouldFillToggled(val shouldFill: Boolean) : AdsSdkDebugActions
    data class PrimaryProviderChanged(val type: AdProviderType) : AdsSdkDebugActions
    data class SecondaryProviderChanged(val type: AdProviderType) : AdsSdkDebugActions
    data class PreloadAmountChanged(val value: String) : AdsSdkDebugActions
    data class FailThresholdChanged(val value: String) : AdsSdkDebugActions
    data class BackFillDelayChanged(val value: String) : AdsSdkDebugActions
    data class InitialBackFillDelayChanged(val value: String) : AdsSdkDebugActions
    data class PreloadEnabledToggled(val enabled: Boolean) : AdsSdkDebugActions
    data class AdLoadingTypeChanged(val type: AdRequestMode) : AdsSdkDebugActions
    data object ResetDebugSettings : AdsSdkDebugActions
    data object ToggleAds : AdsSdkDebugActions
    data object ToggleTestMode : AdsSdkDebugActions
}

/**
 * Edits go to the settings and the state is then read back from them. The should-fill flags,
 * preload amount and fail threshold have no setter, so their edits change only the state.
 */
class AdsDebugViewModel(private val settings: AdSettings) : ViewModel() {

    /**
     * Preload amount and fail threshold are read only here; after that they follow the screen's
     * edits alone.
     */
    private val _uiState = MutableStateFlow(
        AdsSdkDebugState(preloadAmount = settings.getPreloadAmount(), failThreshold = settings.getFailThreshold())
    )
    /**
     * Read-only view of the state for the screen; only this class writes it.
     */
    val uiState: StateFlow<AdsSdkDebugState> = _uiState.asStateFlow()
    /**
     * Option lists for the request-mode and provider dropdowns, read once.
     */
    val adLoadingTypes = settings.getAdRequestModes()
    val adProviderTypes = settings.getProviderTypes()

    /**
     * This block runs after the properties above are set, so refresh finds _uiState already built;
     * placed above them, it would use an unset flow.
     */
    init {
        refresh()
        viewModelScope.launch {
            // update retries its copy if the state changed meanwhile, so a log line and a refresh
            // never lose each other's fields.
            settings.getSdkDebugLog().collect { log -> _uiState.update { it.copy(sdkDebugLog = log) } }
        }
    }

    fun onAction(action: AdsSdkDebugActions) {
        // Cases with a setter write only to settings and rely on refresh below; state-only cases
        // change the state directly, and refresh leaves those fields alone. The secondary provider
        // is written with setMrecProvider and read back as AdVariant.SECONDARY.
        when (action) {
            is AdsSdkDebugActions.ApplovinAdUnitIdChanged -> settings.setApplovinKey(action.adUnitId)
            is AdsSdkDebugActions.GamAdUnitIdChanged -> settings.setGamKey(action.adUnitId)
            is AdsSdkDebugActions.GamMrecAdUnitIdChanged -> settings.setGamMrecKey(action.adUnitId)
            is AdsSdkDebugActions.AdmobAdUnitIdChanged -> settings.setAdMobKey(action.adUnitId)
            is AdsSdkDebugActions.ApplovinShouldFillToggled -> _uiState.update { it.copy(applovinShouldFill = action.shouldFill) }
            is AdsSdkDebugActions.GamShouldFillToggled -> _uiState.update { it.copy(gamShouldFill = action.shouldFill) }
            is AdsSdkDebugActions.GamMrecShouldFillToggled -> _uiState.update { it.copy(gamMrecShouldFill = action.shouldFill) }
            is AdsSdkDebugActions.AdmobShouldFillToggled -> _uiState.update { it.copy(admobShouldFill = action.shouldFill) }
            is AdsSdkDebugActions.PrimaryProviderChanged -> settings.setProvider(action.type)
            is AdsSdkDebugActions.SecondaryProviderChanged -> settings.setMrecProvider(action.type)
            is AdsSdkDebugActions.PreloadAmountChanged -> _uiState.update { it.copy(preloadAmount = action.value) }
            is AdsSdkDebugActions.FailThresholdChanged -> _uiState.update { it.copy(failThreshold = action.value) }
            is AdsSdkDebugActions.BackFillDelayChanged -> settings.setBackFillDelay(action.value)
            is AdsSdkDebugActions.InitialBackFillDelayChanged -> settings.setInitialBackFillDelay(action.value)
            is AdsSdkDebugActions.PreloadEnabledToggled -> settings.setPreloadEnabled(action.enabled)
            is AdsSdkDebugActions.AdLoadingTypeChanged -> settings.setRequestMode(action.type)
            AdsSdkDebugActions.ResetDebugSettings -> settings.resetDebugSettings()
            // Reads the current value before writing its opposite: with ads on, setToggle(false)
            // runs, and refresh then shows the new values.
            AdsSdkDebugActions.ToggleAds -> settings.setToggle(!settings.isEnabled())
            // Same pattern, reading isDebugMode and writing through setTestMode;
            // AdsDebugScreenTest sees isDebugMode true after one press.
            AdsSdkDebugActions.ToggleTestMode -> settings.setTestMode(!settings.isDebugMode())
        }
        // Runs after every action, reset included, so the screen shows what is stored, such as an
        // emptied key after ResetDebugSettings.
        refresh()
    }

    /** Reads back every shown value that has a setter; the state-only values stay as they are. */
    private fun refresh() = _uiState.update {
        // isPreloadEnabled comes from isBackfillEnabled, which setPreloadEnabled writes, as
        // AdsDebugScreenTest checks.
        it.copy(
            applovinAdUnitId = settings.getApplovinKey(),
            gamAdUnitId = settings.getGamKey(),
            gamMrecAdUnitId = settings.getGamMrecKey(),
            admobAdUnitId = settings.getAdMobKey(),
            primaryAdProviderType = settings.getProviderType(AdVariant.PRIMARY),
            secondaryAdProviderType = settings.getProviderType(AdVariant.SECONDARY),
            backFillDelay = settings.getBackFillDelay(),
            initialBackFillDelay = settings.getInitialBackFillDelay(),
            isPreloadEnabled = settings.isBackfillEnabled(),
            selectedAdLoadingType = settings.getRequestMode(),
        )
    }
}
