/*
 * Walks from the launcher menu to the debug screen. It checks that a typed Applovin key is stored
 * and shown in its field and in the dump, and that reset clears all three.
 */
package com.eldevia.deskclock

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import app.genius.common.utils.Preferences
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AdSettingsProvider

@RunWith(RobolectricTestRunner::class)
class AdsDebugJobTest {
    @get:Rule val rule = createEmptyComposeRule()

    /**
     * Preferences.cache is cleared so values from an earlier test are not read back.
     */
    @Before fun clear() = Preferences.cache.clear()

    @Test fun menuOpensScreenWhereTypedKeyIsStoredShownAndReset() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Item 4 is the ads debug entry, so the next started activity must be AdsDebugActivity.
        shadowOf(main).clickMenuItem(4)
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(AdsDebugActivity::class.java.name, intent.component!!.className)
        Robolectric.buildActivity(AdsDebugActivity::class.java, intent).setup()
        // A second provider over the same application reads what the screen's own provider wrote.
        val settings = AdSettingsProvider(RuntimeEnvironment.getApplication())
        rule.onNodeWithText("Applovin").performTextInput("key1")
        assertEquals("key1", settings.getApplovinKey())
        rule.onNodeWithText("key1").assertIsDisplayed()
        rule.onNodeWithText("applovinKey=key1", substring = true).assertExists()
        rule.onNodeWithText("Reset debug settings").performScrollTo().performClick()
        assertEquals("", settings.getApplovinKey())
        rule.onNodeWithText("key1").assertDoesNotExist()
        // After reset the dump line ends straight after applovinKey=, showing the key is empty.
        rule.onNodeWithText("applovinKey=\n", substring = true).assertExists()
    }
}
