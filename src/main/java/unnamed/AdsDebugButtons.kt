/*
 * Each function emits one Text; the screen tests find and click the buttons by these exact
 * strings, so a changed label breaks them.
 */
package unnamed

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** The texts of the four buttons of the ads debug screen, in the order they are shown. */
object AdsDebugButtons {
    @Composable
    fun firstButtonText() = Text("Open SDK config")

    @Composable
    fun secondButtonText() = Text("Reset debug settings")

    @Composable
    fun thirdButtonText() = Text("Switch ads on/off")

    @Composable
    fun fourthButtonText() = Text("Switch test mode")
}
