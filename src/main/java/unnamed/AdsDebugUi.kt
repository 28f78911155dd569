/*
 * Builds the Compose debug screen for tuning an ad SDK while the app runs. AdsDebugScreen collects
 * the view model's UI state and passes it to AdsDebug, together with the provider and loading-type
 * lists. Every field, checkbox, dropdown item and action button turns a user edit into an
 * AdsSdkDebugActions value sent through the single onAction callback. The screen shows a change
 * only after the new value returns through uiState. The only local state is whether the config
 * dialog or a dropdown menu is open, kept with remember, so it is lost when that composable leaves
 * the composition.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.compose.collectAsStateWithLifecycle

/**
 * Draws the whole page from the given state. Ad unit rows, provider pickers, action buttons and a
 * text dump of the state are stacked in one column, and the config dialog is drawn on top while it
 * is open.
 */
@Composable
fun AdsDebug(
    state: AdsSdkDebugState,
    listOfAdProviderTypes: List<AdProviderType>,
    listOfAdLoadingTypes: List<AdRequestMode>,
    onAction: (AdsSdkDebugActions) -> Unit,
) {
    // Whether the SDK config dialog is shown
    val showConfig = remember { mutableStateOf(false) }
    // verticalScroll lets the column grow past the screen height. The fixed 500dp state card at
    // the bottom alone can be taller than a small screen.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
            .verticalScroll(rememberScrollState())
    ) {
        Card(modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = 10.dp,
                top = 10.dp,
                end = 10.dp,
                bottom = 5.dp
            )) {
            // One row per network: ad unit id field and a checkbox for whether the network should fill
            Column {
                Text("Ad Keys", modifier = Modifier.padding(10.dp), fontWeight = FontWeight.Bold)
                // Each network row is fully controlled: the text field shows only what state
                // holds. Edits are reported as the whole new string in an ...AdUnitIdChanged
                // action, so the text only updates once the view model writes that string back
                // into state. Checkbox clicks send the new checked value, not a flip request.
                AdUnitIdRow(
                    "Applovin",
                    state.applovinAdUnitId,
                    state.applovinShouldFill,
                    { onAction(AdsSdkDebugActions.ApplovinAdUnitIdChanged(it)) },
                    { onAction(AdsSdkDebugActions.ApplovinShouldFillToggled(it)) }
                )
                AdUnitIdRow(
                    "GAM",
                    state.gamAdUnitId,
                    state.gamShouldFill,
                    { onAction(AdsSdkDebugActions.GamAdUnitIdChanged(it)) },
                    { onAction(AdsSdkDebugActions.GamShouldFillToggled(it)) }
                )
                AdUnitIdRow(
                    "GAM Mrec",
                    state.gamMrecAdUnitId,
                    state.gamMrecShouldFill,
                    { onAction(AdsSdkDebugActions.GamMrecAdUnitIdChanged(it)) },
                    { onAction(AdsSdkDebugActions.GamMrecShouldFillToggled(it)) }
                )
                AdUnitIdRow(
                    "AdMob",
                    state.admobAdUnitId,
                    state.admobShouldFill,
                    { onAction(AdsSdkDebugActions.AdmobAdUnitIdChanged(it)) },
                    { onAction(AdsSdkDebugActions.AdmobShouldFillToggled(it)) }
                )
            }
        }
        // Both provider cards are offered the same listOfAdProviderTypes. Each reports its pick
        // through its own action, PrimaryProviderChanged or SecondaryProviderChanged.
        AdProviderCard(
            "Primary provider",
            state.primaryAdProviderType,
            listOfAdProviderTypes,
            {
                onAction(AdsSdkDebugActions.PrimaryProviderChanged(it))
            }
        )
        AdProviderCard(
            "Secondary provider",
            state.secondaryAdProviderType,
            listOfAdProviderTypes,
            {
                onAction(AdsSdkDebugActions.SecondaryProviderChanged(it))
            }
        )
        // This button only opens the dialog and sends no action. secondButtonText goes with
        // ResetDebugSettings, thirdButtonText with ToggleAds, and fourthButtonText with
        // ToggleTestMode. Keep these pairs in step when reordering.
        Button(
            onClick = { showConfig.value = true },
            modifier = Modifier
                .padding(start = 10.dp, top = 5.dp, end = 10.dp, bottom = 5.dp)
                .fillMaxWidth()
        ) {
            // The label is whatever AdsDebugButtons.firstButtonText() emits, called inside the
            // Button's content slot.
            AdsDebugButtons.firstButtonText()
        }
        Button(
            onClick = { onAction(AdsSdkDebugActions.ResetDebugSettings) },
            modifier = Modifier
                .padding(start = 10.dp, top = 5.dp, end = 10.dp, bottom = 5.dp)
                .fillMaxWidth()
        ) {
            AdsDebugButtons.secondButtonText()
        }
        Button(
            onClick = { onAction(AdsSdkDebugActions.ToggleAds) },
            modifier = Modifier
                .padding(start = 10.dp, top = 5.dp, end = 10.dp, bottom = 5.dp)
                .fillMaxWidth()
        ) {
            AdsDebugButtons.thirdButtonText()
        }
        Button(
            onClick = { onAction(AdsSdkDebugActions.ToggleTestMode) },
            modifier = Modifier
                .padding(start = 10.dp, top = 5.dp, end = 10.dp, bottom = 5.dp)
                .fillMaxWidth()
        ) {
            AdsDebugButtons.fourthButtonText()
        }
        // height(500.dp) comes before padding in the modifier chain, so the 500dp includes the 5dp
        // top and 10dp bottom margins. That leaves 485dp for the card itself.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .height(500.dp)
                .padding(
                    start = 10.dp,
                    top = 5.dp,
                    end = 10.dp,
                    bottom = 10.dp
                ),
            colors = CardDefaults.cardColors(containerColor = Color.White)
        ) {
            // SelectionContainer lets the user select and copy the text from state.toString(), so
            // the output depends entirely on how AdsSdkDebugState implements toString.
            SelectionContainer {
                Text(state.toString())
            }
        }
    }
    // The dialog sits outside the Column and is composed only while showConfig is true. Editing
    // fields inside it does not close it. Only onDismissRequest clears the flag, which removes the
    // dialog and its inner menu state.
    if (showConfig.value) {
        // The four numeric settings go in and come out as raw strings. No parsing or range check
        // happens here, so empty or non-numeric text reaches the actions unchanged.
        AdsSdkConfigDialog(
            state.preloadAmount,
            state.failThreshold,
            state.backFillDelay,
            state.initialBackFillDelay,
            state.isPreloadEnabled,
            listOfAdLoadingTypes,
            state.selectedAdLoadingType,
            onPreloadAmountChanged = {
                onAction(AdsSdkDebugActions.PreloadAmountChanged(it))
            },
            onFailThresholdChanged = {
                onAction(AdsSdkDebugActions.FailThresholdChanged(it))
            },
            onBackFillDelayChanged = {
                onAction(AdsSdkDebugActions.BackFillDelayChanged(it))
            },
            onInitialBackFillDelayChanged = {
                onAction(AdsSdkDebugActions.InitialBackFillDelayChanged(it))
            },
            onIsPreloadEnabledToggle = {
                onAction(AdsSdkDebugActions.PreloadEnabledToggled(it))
            },
            onAdLoadingTypeChanged = {
                onAction(AdsSdkDebugActions.AdLoadingTypeChanged(it))
            },
            onDismissRequest = {
                showConfig.value = false
            }
        )
    }
}

/**
 * Connects the view model to the stateless AdsDebug composable. State flows in through uiState,
 * and every user action flows back through onAction.
 */
@Composable
fun AdsDebugScreen(viewModel: AdsDebugViewModel) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED. The by
    // delegate makes each new state value trigger a recomposition.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Both option lists are read as plain properties on each recomposition, not collected as
    // flows.
    val listOfAdLoadingTypes = viewModel.adLoadingTypes
    val listOfAdProviderTypes = viewModel.adProviderTypes

    // The method reference routes every action to the view model's onAction.
    AdsDebug(uiState, listOfAdProviderTypes,listOfAdLoadingTypes, viewModel::onAction)
}

/**
 * Shows a bold label, the label of the selected provider and a down arrow, and opens a dropdown of
 * all providers when tapped. Picking one calls onAdProviderTypeChange and closes the menu. The
 * displayed choice comes only from selectedAdProviderType, so it changes only when the caller
 * passes the new value back.
 */
@Composable
fun AdProviderCard(
    label: String,
    selectedAdProviderType: AdProviderType,
    listOfAdProviderTypes: List<AdProviderType>,
    onAdProviderTypeChange: (AdProviderType) -> Unit,
) {
    // Each card keeps its own flag, so the primary and secondary menus open and close
    // independently.
    val showMenu = remember { mutableStateOf(false) }
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 10.dp, top = 10.dp, end = 10.dp, bottom = 5.dp)
    ) {
        Column(
            modifier = Modifier.padding(10.dp)
        ) {
            Text(label, fontWeight = FontWeight.Bold)
            // The Box is both the tap target and the anchor the DropdownMenu is placed against.
            // Padding comes before background and clickable, so of the 80dp height, the 20dp top
            // and 10dp bottom are outside the white, tappable area. Only the middle 50dp responds.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(80.dp)
                    .padding(top = 20.dp, bottom = 10.dp)
                    .background(Color.White)
                    .clickable(onClick = { showMenu.value = true }),
                contentAlignment = Alignment.CenterStart
            ) {
                // weight(1f) on the label pushes the arrow to the right edge, whatever the label's
                // length.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        selectedAdProviderType.label,
                        modifier = Modifier
                            .padding(start = 17.dp)
                            .weight(1f)
                    )

                    Image(
                        painter = painterResource(id = android.R.drawable.arrow_down_float),
                        contentDescription = "",
                        modifier = Modifier.padding(end = 17.dp)
                    )
                }
                // Items appear in list order. An empty list opens an empty menu, and selecting
                // nothing leaves the current provider unchanged.
                DropdownMenu(
                    expanded = showMenu.value,
                    onDismissRequest = { showMenu.value = false },
                    content = {
                        listOfAdProviderTypes.forEach { adProviderType ->
                            DropdownMenuItem(
                                text = { Text(adProviderType.label) },
                                onClick = {
                                    onAdProviderTypeChange(adProviderType)
                                    showMenu.value = false
                                }
                            )
                        }
                    },
                )
            }
        }
    }
}

/**
 * A controlled form in a dialog: each input shows the value passed in and reports edits through
 * its own callback. The only state it owns is whether the loading-type menu is open.
 */
@Composable
fun AdsSdkConfigDialog(
    preloadAmount: String,
    failThreshold: String,
    backFillDelay: String,
    initialBackFillDelay: String,
    isPreloadEnabled: Boolean,
    adLoadingTypeList: List<AdRequestMode>,
    selectedAdLoadingType: AdRequestMode,
    onPreloadAmountChanged: (String) -> Unit,
    onFailThresholdChanged: (String) -> Unit,
    onBackFillDelayChanged: (String) -> Unit,
    onInitialBackFillDelayChanged: (String) -> Unit,
    onIsPreloadEnabledToggle: (Boolean) -> Unit,
    onAdLoadingTypeChanged: (AdRequestMode) -> Unit,
    onDismissRequest: () -> Unit
) {
    // Whether the ad loading type menu is expanded
    val showMenu = remember { mutableStateOf(false) }
    // onDismissRequest is the Dialog's dismiss callback, so a back press or an outside tap reports
    // it. Hiding the dialog is left to the caller.
    Dialog(onDismissRequest) {
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(10.dp)
        ) {
            Column(modifier = Modifier.padding(10.dp)) {
                // No keyboard options or input filters are set, so any text can be typed into the
                // four numeric fields.
                TextField(
                    value = preloadAmount,
                    onValueChange = onPreloadAmountChanged,
                    label = { Text("Preload amount") },
                )
                TextField(
                    value = failThreshold,
                    onValueChange = onFailThresholdChanged,
                    label = { Text("Fail threshold") },
                )
                TextField(
                    value = backFillDelay,
                    onValueChange = onBackFillDelayChanged,
                    label = { Text("Backfill delay") },
                )
                TextField(
                    value = initialBackFillDelay,
                    onValueChange = onInitialBackFillDelayChanged,
                    label = { Text("Initial backfill delay") },
                )
                // weight(1f) on the text pushes the checkbox to the row's end. The checkbox sends
                // its new checked state, not a toggle request.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("Preload enabled", modifier = Modifier.weight(1f))
                    Checkbox(
                        checked = isPreloadEnabled,
                        onCheckedChange = onIsPreloadEnabledToggle
                    )
                }
                // Tapping anywhere across the full width opens the loading-type menu anchored to
                // this Box.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(onClick = { showMenu.value = true })
                ) {
                    // The selected mode and the menu entries are shown with toString(), so the
                    // text seen depends on AdRequestMode's toString.
                    Text(
                        selectedAdLoadingType.toString(),
                        modifier = Modifier.padding(10.dp)
                    )
                    // showMenu lives inside the dialog's composition, so the menu starts
                    // collapsed each time the dialog is reopened.
                    DropdownMenu(
                        expanded = showMenu.value,
                        onDismissRequest = { showMenu.value = false }
                    ) {
                        // Choosing an entry reports it first, then collapses the menu. The
                        // displayed mode changes only when selectedAdLoadingType comes back
                        // updated.
                        adLoadingTypeList.forEach { adLoadingType ->
                            DropdownMenuItem(
                                text = { Text(adLoadingType.toString()) },
                                onClick = {
                                    onAdLoadingTypeChanged(adLoadingType)
                                    showMenu.value = false
                                }
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * A labelled text field for one ad unit id with a checkbox beside it. Both just pass their new
 * values to the callbacks.
 */
@Composable
fun AdUnitIdRow(
    label: String,
    adUnitId: String,
    shouldFill: Boolean,
    onAdUnitIdChange: (String) -> Unit,
    onShouldFillCheckBoxToggle: (Boolean) -> Unit
) {
    // SpaceBetween keeps the checkbox at the far end. The 10dp padding spaces the rows apart
    // inside the Ad Keys card.
    Row(
        modifier = Modifier
            .fillMaxSize()
            .padding(10.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the text field all the width the checkbox does not use.
        TextField(
            value = adUnitId,
            onValueChange = { onAdUnitIdChange(it) },
            modifier = Modifier.weight(1f),
            label = { Text(label) },
        )
        Checkbox(
            checked = shouldFill,
            onCheckedChange = { onShouldFillCheckBoxToggle(it) }
        )
    }
}
