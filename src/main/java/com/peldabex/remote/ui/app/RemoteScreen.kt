package com.peldabex.remote.ui.app

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.Backspace
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.automirrored.filled.VolumeDown
import androidx.compose.material.icons.automirrored.filled.VolumeUp
import androidx.compose.material.icons.filled.Circle
import androidx.compose.material.icons.filled.FastForward
import androidx.compose.material.icons.filled.FastRewind
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Keyboard
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.MicNone
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.material.icons.filled.SkipPrevious
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.AssistChip
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.FilledTonalIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.peldabex.remote.AndroidTVRemoteApp
import com.peldabex.remote.androidLib.remote.Remotemessage.RemoteKeyCode
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

private val shortcutApps = listOf(
    RemoteShortcutApp("youtube", "https://www.youtube.com", "YouTube", "▶", Color(0xFFFF0000)),
    RemoteShortcutApp("netflix", "https://www.netflix.com/title", "Netflix", "N", Color(0xFFE50914)),
    RemoteShortcutApp("prime", "https://app.primevideo.com", "Prime Video", "P", Color(0xFF00A8E1)),
    RemoteShortcutApp("globoplay", "https://globoplay.globo.com", "Globoplay", "G", Color(0xFFFB0234)),
)

@Composable
internal fun RemoteScreen(
    modifier: Modifier,
    activePadMode: RemotePadMode,
    defaultPadMode: RemotePadMode,
    sessionState: TvRemoteUiState,
    onOpenDiscovery: () -> Unit,
    onCyclePadMode: () -> Unit,
    onRemoteKey: (RemoteKeyCode) -> Unit,
    onVolumeUp: () -> Unit,
    onVolumeDown: () -> Unit,
    onKeyboardText: (String) -> Unit,
    onKeyboardBackspace: (Int) -> Unit,
    onKeyboardEnter: () -> Unit,
    onToggleVoice: () -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val showKeyboardDialog = remember { mutableStateOf(false) }
    val shelfMode = remember {
        RemoteShelfMode.fromStorage(
            context.getSharedPreferences("android_tv_prefs", Context.MODE_PRIVATE).getString("shelf_mode", null),
        ) ?: RemoteShelfMode.Applications
    }
    Column(
        modifier.fillMaxSize().padding(16.dp, 8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            if (shelfMode == RemoteShelfMode.Applications) shortcutApps.forEach { app ->
                val chip = QuickAppChip(app.label, app.accent)
                AssistChip(
                    onClick = {
                        if (sessionState.connectedDevice == null) onOpenDiscovery() else scope.launch(Dispatchers.IO) {
                            (context.applicationContext as AndroidTVRemoteApp).androidRemoteTv?.sendAppLinkLaunch(app.launchName)
                        }
                    },
                    label = { Text(chip.name) },
                    leadingIcon = { Text(app.mark, color = chip.accent) },
                )
            }
            if (shelfMode == RemoteShelfMode.MediaButtons) listOf(
                RemoteMediaAction(Icons.Filled.SkipPrevious, "Anterior") { onRemoteKey(RemoteKeyCode.KEYCODE_MEDIA_PREVIOUS) },
                RemoteMediaAction(Icons.Filled.FastRewind, "Retroceder") { onRemoteKey(RemoteKeyCode.KEYCODE_MEDIA_REWIND) },
                RemoteMediaAction(Icons.Filled.PlayArrow, "Reproduzir ou pausar") { onRemoteKey(RemoteKeyCode.KEYCODE_MEDIA_PLAY_PAUSE) },
                RemoteMediaAction(Icons.Filled.FastForward, "Avançar") { onRemoteKey(RemoteKeyCode.KEYCODE_MEDIA_FAST_FORWARD) },
                RemoteMediaAction(Icons.Filled.SkipNext, "Próxima") { onRemoteKey(RemoteKeyCode.KEYCODE_MEDIA_NEXT) },
            ).forEach { action ->
                IconButton(onClick = action.onClick) { Icon(action.icon, action.contentDescription) }
            }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
            FilledTonalButton(onClick = onCyclePadMode) {
                Icon(activePadMode.icon, null)
                Text(activePadMode.label, Modifier.padding(start = 8.dp))
            }
            RemoteButton(RemoteControlItem("Teclado", Icons.Filled.Keyboard)) {
                handleKeyboardOpen(sessionState.connectedDevice != null, onOpenDiscovery, showKeyboardDialog)
            }
            RemoteButton(
                if (sessionState.isVoiceActive) RemoteControlItem("Parar voz", Icons.Filled.Mic)
                else RemoteControlItem("Voz", Icons.Filled.MicNone),
                onClick = onToggleVoice,
            )
        }
        BoxWithConstraints(Modifier.weight(1f), contentAlignment = Alignment.Center) {
            val cell = minOf(maxWidth / 3, maxHeight / if (activePadMode == RemotePadMode.NumberPad) 4 else 3, 80.dp)
            when (activePadMode) {
                RemotePadMode.Touchpad -> Touchpad(onRemoteKey)
                RemotePadMode.DPad -> Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    KeyButton(RemoteControlItem("Cima", Icons.Filled.KeyboardArrowUp), RemoteKeyCode.KEYCODE_DPAD_UP, onRemoteKey, cell)
                    Row {
                        KeyButton(RemoteControlItem("Esquerda", Icons.AutoMirrored.Filled.KeyboardArrowLeft), RemoteKeyCode.KEYCODE_DPAD_LEFT, onRemoteKey, cell)
                        KeyButton(RemoteControlItem("OK", Icons.Filled.Circle), RemoteKeyCode.KEYCODE_DPAD_CENTER, onRemoteKey, cell)
                        KeyButton(RemoteControlItem("Direita", Icons.AutoMirrored.Filled.KeyboardArrowRight), RemoteKeyCode.KEYCODE_DPAD_RIGHT, onRemoteKey, cell)
                    }
                    KeyButton(RemoteControlItem("Baixo", Icons.Filled.KeyboardArrowDown), RemoteKeyCode.KEYCODE_DPAD_DOWN, onRemoteKey, cell)
                }
                RemotePadMode.NumberPad -> Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    listOf("123", "456", "789", "0").forEach { row ->
                        Row {
                            row.forEach { digit ->
                                TextButton(onClick = { onRemoteKey(RemoteKeyCode.valueOf("KEYCODE_$digit")) }, Modifier.size(cell)) {
                                    Text("$digit", style = MaterialTheme.typography.headlineMedium)
                                }
                            }
                        }
                    }
                }
            }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            KeyButton(RemoteControlItem("Voltar", Icons.AutoMirrored.Filled.ArrowBack), RemoteKeyCode.KEYCODE_BACK, onRemoteKey)
            KeyButton(RemoteControlItem("Início", Icons.Filled.Home), RemoteKeyCode.KEYCODE_HOME, onRemoteKey)
            RemoteButton(RemoteControlItem("Diminuir volume", Icons.AutoMirrored.Filled.VolumeDown), onClick = onVolumeDown)
            RemoteButton(RemoteControlItem("Aumentar volume", Icons.AutoMirrored.Filled.VolumeUp), onClick = onVolumeUp)
        }
    }
    if (showKeyboardDialog.value) {
        var text by remember { mutableStateOf("") }
        AlertDialog(
            onDismissRequest = { showKeyboardDialog.value = false },
            title = { Text("Teclado") },
            text = { OutlinedTextField(text, { text = it }, singleLine = true) },
            confirmButton = {
                Row {
                    IconButton(onClick = { onKeyboardBackspace(1) }) { Icon(Icons.AutoMirrored.Filled.Backspace, "Apagar") }
                    TextButton(onClick = onKeyboardEnter) { Text("Enter") }
                    TextButton(onClick = { onKeyboardText(text); text = "" }) { Text("Enviar") }
                }
            },
        )
    }
}

@Composable
private fun RemoteButton(item: RemoteControlItem, size: Dp = 48.dp, onClick: () -> Unit) {
    FilledTonalIconButton(onClick, Modifier.size(size)) { Icon(item.icon, item.label) }
}

@Composable
private fun KeyButton(item: RemoteControlItem, key: RemoteKeyCode, onRemoteKey: (RemoteKeyCode) -> Unit, size: Dp = 48.dp) {
    RemoteButton(item, size) { onRemoteKey(key) }
}

@Composable
private fun Touchpad(onRemoteKey: (RemoteKeyCode) -> Unit) {
    val sendKey by rememberUpdatedState(onRemoteKey)
    val isTouchActive = remember { mutableStateOf(false) }
    val dragOffset = remember { mutableStateOf(Offset.Zero) }
    Box(
        Modifier.fillMaxSize()
            .background(
                if (isTouchActive.value) MaterialTheme.colorScheme.secondaryContainer else MaterialTheme.colorScheme.surfaceContainerHigh,
                RoundedCornerShape(28.dp),
            )
            .semantics { contentDescription = "Touchpad" }
            .pointerInput(Unit) {
                detectTapGestures(
                    onPress = { touchpadPress(it, isTouchActive, dragOffset) },
                    onTap = { sendKey(RemoteKeyCode.KEYCODE_DPAD_CENTER) },
                )
            }
    )
}
