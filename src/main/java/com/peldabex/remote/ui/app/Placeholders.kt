package com.peldabex.remote.ui.app

import android.content.Context
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

// SKELETON: each of these is replaced by its issue.
@Composable
internal fun CastScreen(
    modifier: Modifier,
    connected: Boolean,
    connectedDeviceName: String?,
    cast: CastUiState,
    onLaunchMediaItem: (MediaItemUi) -> Unit,
) {
    Text("Transmitir", modifier)
}

@Composable
internal fun CastPlayerScreen(
    cast: CastUiState,
    onBack: () -> Unit,
    onTogglePlayback: () -> Unit,
    onSeek: (Float) -> Unit,
    onStop: () -> Unit,
    onVolumeChanged: (Float) -> Unit,
) {
    Text("Player")
}

internal val MediaItemUi.launchHints: List<String> get() = emptyList()

internal fun requiredMediaPermissions(): Array<String> = emptyArray()

internal fun checkMediaPermissions(context: Context, permissions: Array<String>): Boolean = true
