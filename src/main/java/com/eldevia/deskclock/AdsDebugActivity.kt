/*
 * Builds the ads debug view model over an AdSettingsProvider and hands it to the Compose screen,
 * which drives it by sending actions.
 */
package com.eldevia.deskclock

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import unnamed.AdSettingsProvider
import unnamed.AdsDebugScreen
import unnamed.AdsDebugViewModel

/** Hosts the ads-SDK settings debug screen. */
class AdsDebugActivity : ComponentActivity() {
    /**
     * The factory runs only when this activity has no model yet, so a recreated activity keeps the
     * same model; the model gets the application context because it outlives any one activity
     * instance.
     */
    val viewModel: AdsDebugViewModel by viewModels {
        viewModelFactory { initializer { AdsDebugViewModel(AdSettingsProvider(applicationContext)) } }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { AdsDebugScreen(viewModel) }
    }
}
