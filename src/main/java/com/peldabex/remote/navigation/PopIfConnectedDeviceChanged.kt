package com.peldabex.remote.navigation

import androidx.compose.runtime.State
import androidx.navigation.NavHostController

import com.peldabex.remote.ui.app.TvRemoteUiState

/**
 * Pops the back stack once a device is connected that differs from
 * [initiallyConnectedDeviceId], the device id captured when this screen was
 * entered.
 */
internal fun popIfConnectedDeviceChanged(
    initiallyConnectedDeviceId: String?,
    navController: NavHostController,
    sessionState: State<TvRemoteUiState>,
) {
    // Only pop for a connected device other than the one present at screen entry.
    val currentConnectedDeviceId = sessionState.value.connectedDevice?.id
    // A null current id never pops, so a disconnect alone keeps the screen. Example: entry id "A",
    // now "B" pops; now "A" or null stays.
    if (currentConnectedDeviceId != null && currentConnectedDeviceId != initiallyConnectedDeviceId) {
        // The state is read once per call, so the caller must run this again whenever the state
        // changes.
        navController.popBackStack()
    }
}
