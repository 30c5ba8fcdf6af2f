package com.peldabex.remote.ui.app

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
internal fun SettingsScreen(onBack: () -> Unit, onOpenAppearance: () -> Unit) {
    SettingItemRow(Icons.Outlined.Palette, "Aparência", "Cores e tema", onOpenAppearance)
}
