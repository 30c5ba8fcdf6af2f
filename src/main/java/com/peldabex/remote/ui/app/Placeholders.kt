package com.peldabex.remote.ui.app

import android.content.Context
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Palette
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

// SKELETON: each of these is replaced by its issue.
@Composable
internal fun RemoteScreen(
    modifier: Modifier,
    activePadMode: RemotePadMode,
    defaultPadMode: RemotePadMode,
    sessionState: TvRemoteUiState,
    onOpenDiscovery: () -> Unit,
    onCyclePadMode: () -> Unit,
    onRemoteKey: (com.peldabex.remote.androidLib.remote.Remotemessage.RemoteKeyCode) -> Unit,
    onVolumeUp: () -> Unit,
    onVolumeDown: () -> Unit,
    onKeyboardText: (String) -> Unit,
    onKeyboardBackspace: (Int) -> Unit,
    onKeyboardEnter: () -> Unit,
    onToggleVoice: () -> Unit,
) {
    Text("Controle", modifier)
}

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
internal fun SettingsScreen(onBack: () -> Unit, onOpenAppearance: () -> Unit) {
    SettingItemRow(Icons.Outlined.Palette, "Aparência", "Cores e tema", onOpenAppearance)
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
