/*
 * Robolectric tests of AdSettingsProvider. Each case writes an ad-zone list to the "cdo_ad_zones"
 * preferences and then builds a provider that reads it. provider stores the given profiles under
 * the zone "incoming", the same shape AdContainer.getZoneList parses and the key AdZoneHelper
 * gives for INCOMING, and p builds one profile object. The tests check keys and provider types
 * taken from the zones, and that setters override those values until resetDebugSettings clears
 * them.
 */
package unnamed

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.AdProviderType.*
import unnamed.AdVariant.PRIMARY
import unnamed.AdVariant.SECONDARY

@RunWith(RobolectricTestRunner::class)
class AdSettingsProviderRulesTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * commit() writes synchronously, so the provider built next sees this list; joinToString's ",
     * " separator turns the profiles into a JSON array, and each call replaces the previous list.
     */
    private fun provider(vararg profiles: String): AdSettingsProvider {
        context.getSharedPreferences("cdo_ad_zones", 0).edit()
            .putString("zoneList", """{"incoming": [${profiles.joinToString()}]}""").commit()
        return AdSettingsProvider(context)
    }

    /**
     * Fields left out become empty strings.
     */
    private fun p(provider: String, format: String = "", key: String = "") =
        """{"provider": "$provider", "format": "$format", "key": "$key"}"""

    @Test fun keysComeFromZonesOfTwoOrMoreProfiles() {
        val keys = { s: AdSettingsProvider -> listOf(s.getApplovinKey(), s.getGamKey(), s.getGamMrecKey(), s.getAdMobKey()) }
        val all = listOf(p("dfp", "MEDIUM_RECTANGLE", "m1"), p("dfp", "NATIVE", "g1"), p("admob", key = "ad1"), p("applovin", key = "a1"))
        // Any one profile alone gives four empty keys; only the four together give every key.
        // Profiles map as applovin to the AppLovin key, dfp NATIVE to the GAM key, dfp
        // MEDIUM_RECTANGLE to the GAM MREC key and admob to the AdMob key.
        all.forEach { assertEquals(listOf("", "", "", ""), keys(provider(it))) }
        val s = provider(*all.toTypedArray())
        assertEquals(listOf("a1", "g1", "m1", "ad1"), keys(s))
        s.setGamKey("g2")
        assertEquals("g2", s.getGamKey())
    }

    @Test fun providerTypeFromStoredChoiceElseFirstOrSecondProfile() {
        // No zone list has been written in this test yet, so both types are the enum constant
        // Null.
        val none = AdSettingsProvider(context)
        assertEquals(listOf(Null, Null), listOf(none.getProviderType(PRIMARY), none.getProviderType(SECONDARY)))
        val types = { s: AdSettingsProvider -> listOf(s.getProviderType(PRIMARY), s.getProviderType(SECONDARY)) }
        // A single applovin_dfp NATIVE profile fills only the primary type.
        assertEquals(listOf(APPLOVIN_NATIVE, Null), types(provider(p("applovin_dfp", "NATIVE"))))
        assertEquals(listOf(GAM_NATIVE, GAM_MREC), types(provider(p("dfp", "NATIVE"), p("dfp", "MEDIUM_RECTANGLE"))))
        // A BANNER second profile gives no secondary type.
        val s = provider(p("admob"), p("dfp", "BANNER"))
        assertEquals(listOf(AdMob, Null), types(s))
        // Stored choices take precedence over the zone profiles.
        s.setProvider(GAM_MREC)
        s.setMrecProvider(APPLOVIN_NATIVE)
        assertEquals(listOf(GAM_MREC, APPLOVIN_NATIVE), types(s))
    }

    @Test fun modeToggleDelaysFallBackToDefaultsAndResetClearsStoredValues() {
        val s = provider(p("applovin", key = "a1"), p("admob", key = "ad1"))
        val read = { listOf(s.getRequestMode(), s.isEnabled(), s.getBackFillDelay(), s.getInitialBackFillDelay(), s.getApplovinKey(), s.getProviderType(PRIMARY)) }
        // The expected delays and amounts are the Defaults values 5, 1, 2 and 3 as text; the key
        // and the primary type come from the applovin profile.
        assertEquals(listOf(AdRequestMode.SEQUENTIAL, true, "5", "1", "a1", APPLOVIN_NATIVE), read())
        assertEquals(listOf("2", "3"), listOf(s.getPreloadAmount(), s.getFailThreshold()))
        s.setRequestMode(AdRequestMode.PARALLEL); s.setToggle(false); s.setBackFillDelay("9"); s.setInitialBackFillDelay("8")
        s.setApplovinKey("k"); s.setProvider(GAM_NATIVE)
        assertEquals(listOf(AdRequestMode.PARALLEL, false, "9", "8", "k", GAM_NATIVE), read())
        s.setToggle(true)
        assertEquals(true, s.isEnabled())
        // After the reset, every value falls back to its default or zone-derived value again.
        s.resetDebugSettings()
        assertEquals(listOf(AdRequestMode.SEQUENTIAL, true, "5", "1", "a1", APPLOVIN_NATIVE), read())
    }
}
