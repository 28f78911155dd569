/*
 * Drives the debug screen through its provider dropdowns, the two switch buttons and the SDK
 * config dialog. After each group it checks that the values reach a fresh AdSettingsProvider and
 * show on screen.
 */
package com.eldevia.deskclock

import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.AdProviderType
import unnamed.AdRequestMode
import unnamed.AdSettingsProvider
import unnamed.AdVariant

@RunWith(RobolectricTestRunner::class)
class AdsDebugScreenTest {
    @get:Rule val rule = createAndroidComposeRule<AdsDebugActivity>()

    /**
     * Clicks the entry inside the open dropdown popup, since the same label can also be on screen
     * outside it.
     */
    private fun pick(item: String) = rule.onNode(hasText(item) and hasAnyAncestor(isPopup())).performClick()

    @Test fun providersDialogAndSwitchesReachTheSettings() {
        val s = AdSettingsProvider(RuntimeEnvironment.getApplication())
        // Both provider fields start at None; index 1 is the secondary field and index 0 the
        // primary one.
        rule.onAllNodesWithText("None")[1].performScrollTo().performClick()
        pick("GAM Mrec")
        rule.onAllNodesWithText("None")[0].performScrollTo().performClick()
        pick("AdMob")
        assertEquals(listOf(AdProviderType.AdMob, AdProviderType.GAM_MREC), listOf(s.getProviderType(AdVariant.PRIMARY), s.getProviderType(AdVariant.SECONDARY)))
        listOf("GAM Mrec", "AdMob").forEach { rule.onAllNodesWithText(it).assertCountEquals(2) }
        rule.onNodeWithText("Switch ads on/off").performScrollTo().performClick()
        rule.onNodeWithText("Switch test mode").performScrollTo().performClick()
        assertEquals(listOf(false, true), listOf(s.isEnabled(), s.isDebugMode()))
        rule.onNodeWithText("testMode=true", substring = true).assertExists()
        rule.onNodeWithText("Open SDK config").performScrollTo().performClick()
        // Fields are found by their current text: 5 becomes the backfill delay 7 and 1 the initial
        // delay 6, as the assert below shows. 2 becomes 4 and is checked only on screen.
        rule.onNodeWithText("2").performTextReplacement("4")
        rule.onNodeWithText("1").performTextReplacement("6")
        rule.onNodeWithText("5").performTextReplacement("7")
        rule.onNodeWithText("SEQUENTIAL").performClick()
        pick("PARALLEL")
        // The one toggle inside the dialog is the preload switch; one click leaves
        // isBackfillEnabled false.
        rule.onNode(isToggleable() and hasAnyAncestor(isDialog())).performClick()
        assertEquals(listOf("7", "6", AdRequestMode.PARALLEL, false), listOf(s.getBackFillDelay(), s.getInitialBackFillDelay(), s.getRequestMode(), s.isBackfillEnabled()))
        listOf("4", "3", "6", "7", "PARALLEL").forEach { rule.onNodeWithText(it).assertExists() }
        rule.onNode(isToggleable() and hasAnyAncestor(isDialog())).assertIsOff()
        rule.onNodeWithText("preloadEnabled=false", substring = true).assertExists()
    }
}
