/*
 * Draws the main remote: a scrollable shelf, a mode and input row, a pad area that changes with
 * activePadMode, and a bottom navigation and volume row. Most controls send RemoteKeyCode values
 * through onRemoteKey. The app shortcut chips are the exception: they call the application-level
 * remote object directly on an IO coroutine. The keyboard dialog keeps its own local text and
 * sends it only on demand. The touchpad turns taps and drags into D-pad keys.
 */
package com.peldabex.remote.ui.app

import androidx.compose.foundation.*
import androidx.compose.foundation.gestures.*
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.*
import androidx.compose.material.icons.filled.*
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.*
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.peldabex.remote.AndroidTVRemoteApp
import com.peldabex.remote.androidLib.remote.Remotemessage.RemoteKeyCode
import com.peldabex.remote.androidLib.remote.Remotemessage.RemoteKeyCode.*
import kotlin.math.abs
import kotlinx.coroutines.*

private val shortcutApps = listOf(
    RemoteShortcutApp("youtube", "https://www.youtube.com", "YouTube", "▶", Color(0xFFFF0000)),
    RemoteShortcutApp("netflix", "https://www.netflix.com/title", "Netflix", "N", Color(0xFFE50914)),
    RemoteShortcutApp("prime", "https://app.primevideo.com", "Prime Video", "P", Color(0xFF00A8E1)),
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
    // The shelf mode is read from the shared preferences file only once, when this screen enters
    // composition. A change made in Settings therefore shows only after the screen is recreated.
    // The 0 is Context.MODE_PRIVATE.
    val shelfMode = remember { context.getSharedPreferences("android_tv_prefs", 0).shelfMode() }

    // A local helper that binds one key code to a RemoteButton, so every pad and navigation key
    // sends its key through onRemoteKey.
    @Composable
    fun KeyButton(label: String, icon: ImageVector, key: RemoteKeyCode, size: Dp = 48.dp) =
        RemoteButton(RemoteControlItem(label, icon), size) { onRemoteKey(key) }

    Column(modifier.fillMaxSize().padding(16.dp, 8.dp), Arrangement.spacedBy(8.dp), Alignment.CenterHorizontally) {
        Row(Modifier.horizontalScroll(rememberScrollState()), Arrangement.spacedBy(8.dp)) {
            if (shelfMode == RemoteShelfMode.Applications) shortcutApps.forEach { app ->
                val chip = QuickAppChip(app.label, app.accent)
                // Without a connected device, a chip opens discovery. With one, it sends the app
                // link on an IO coroutine through the application's remote, and the safe call
                // skips the send when that remote is null.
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
            // The media shelf maps each button to one media key code, in previous, rewind,
            // play/pause, forward and next order.
            if (shelfMode == RemoteShelfMode.MediaButtons) listOf(
                RemoteMediaAction(Icons.Filled.SkipPrevious, "Anterior") { onRemoteKey(KEYCODE_MEDIA_PREVIOUS) },
                RemoteMediaAction(Icons.Filled.FastRewind, "Retroceder") { onRemoteKey(KEYCODE_MEDIA_REWIND) },
                RemoteMediaAction(Icons.Filled.PlayArrow, "Reproduzir ou pausar") { onRemoteKey(KEYCODE_MEDIA_PLAY_PAUSE) },
                RemoteMediaAction(Icons.Filled.FastForward, "Avançar") { onRemoteKey(KEYCODE_MEDIA_FAST_FORWARD) },
                RemoteMediaAction(Icons.Filled.SkipNext, "Próxima") { onRemoteKey(KEYCODE_MEDIA_NEXT) },
            ).forEach { IconButton(it.onClick) { Icon(it.icon, it.contentDescription) } }
        }
        Row(Modifier, Arrangement.spacedBy(12.dp), Alignment.CenterVertically) {
            FilledTonalButton(onCyclePadMode) {
                Icon(activePadMode.icon, null)
                Text(activePadMode.label, Modifier.padding(start = 8.dp))
            }
            // The connection flag and the dialog's state holder go to handleKeyboardOpen, which
            // decides whether the dialog opens.
            RemoteButton(RemoteControlItem("Teclado", Icons.Filled.Keyboard)) {
                handleKeyboardOpen(sessionState.connectedDevice != null, onOpenDiscovery, showKeyboardDialog)
            }
            // Only the label and icon change with isVoiceActive. The same onToggleVoice handles
            // both start and stop.
            val voice = if (sessionState.isVoiceActive) RemoteControlItem("Parar voz", Icons.Filled.Mic) else RemoteControlItem("Voz", Icons.Filled.MicNone)
            RemoteButton(voice, onClick = onToggleVoice)
        }
        BoxWithConstraints(Modifier.weight(1f), Alignment.Center) {
            // The cell size fits 3 columns and 4 rows and is capped at 80dp. For example, a 240dp
            // by 280dp area gives min(80, 70, 80) = 70dp.
            val cell = minOf(maxWidth / 3, maxHeight / 4, 80.dp)
            when (activePadMode) {
                RemotePadMode.Touchpad -> Touchpad(onRemoteKey)
                RemotePadMode.DPad -> Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    KeyButton("Cima", Icons.Filled.KeyboardArrowUp, KEYCODE_DPAD_UP, cell)
                    Row {
                        KeyButton("Esquerda", Icons.AutoMirrored.Filled.KeyboardArrowLeft, KEYCODE_DPAD_LEFT, cell)
                        KeyButton("OK", Icons.Filled.Circle, KEYCODE_DPAD_CENTER, cell)
                        KeyButton("Direita", Icons.AutoMirrored.Filled.KeyboardArrowRight, KEYCODE_DPAD_RIGHT, cell)
                    }
                    KeyButton("Baixo", Icons.Filled.KeyboardArrowDown, KEYCODE_DPAD_DOWN, cell)
                }
                // Each digit character becomes an enum name by string, so '7' looks up KEYCODE_7
                // through valueOf.
                RemotePadMode.NumberPad -> Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    listOf("123", "456", "789", "0").forEach { row ->
                        Row { row.forEach { TextButton({ onRemoteKey(RemoteKeyCode.valueOf("KEYCODE_$it")) }, Modifier.size(cell)) { Text("$it") } } }
                    }
                }
            }
        }
        Row(Modifier, Arrangement.spacedBy(12.dp)) {
            KeyButton("Voltar", Icons.AutoMirrored.Filled.ArrowBack, KEYCODE_BACK)
            KeyButton("Início", Icons.Filled.Home, KEYCODE_HOME)
            RemoteButton(RemoteControlItem("Diminuir volume", Icons.AutoMirrored.Filled.VolumeDown), onClick = onVolumeDown)
            RemoteButton(RemoteControlItem("Aumentar volume", Icons.AutoMirrored.Filled.VolumeUp), onClick = onVolumeUp)
        }
    }
    if (showKeyboardDialog.value) {
        // The field starts from the TV's imeText with the cursor at the end. remember has no key,
        // so later imeText updates don't change an open dialog.
        var text by remember { mutableStateOf(sessionState.imeText.let { TextFieldValue(it, TextRange(it.length)) }) }
        AlertDialog(
            onDismissRequest = { showKeyboardDialog.value = false },
            title = { Text("Teclado") },
            text = { OutlinedTextField(text, { text = it }, singleLine = true) },
            confirmButton = {
                Row {
                    // Backspace deletes one character on the TV. It does not touch the local
                    // field.
                    IconButton({ onKeyboardBackspace(1) }) { Icon(Icons.AutoMirrored.Filled.Backspace, "Apagar") }
                    TextButton(onKeyboardEnter) { Text("Enter") }
                    // Enviar sends the whole field text, then empties the field so the same text
                    // isn't sent twice.
                    TextButton({ onKeyboardText(text.text); text = TextFieldValue() }) { Text("Enviar") }
                }
            },
        )
    }
}

/**
 * The item label becomes the icon's content description, which makes the label the accessible
 * name.
 */
@Composable
private fun RemoteButton(item: RemoteControlItem, size: Dp = 48.dp, onClick: () -> Unit) =
    FilledTonalIconButton(onClick, Modifier.size(size)) { Icon(item.icon, item.label) }

@Composable
private fun Touchpad(onRemoteKey: (RemoteKeyCode) -> Unit) {
    // Both pointerInput blocks are keyed on Unit and are never restarted. They read the callback
    // through rememberUpdatedState so that the latest lambda is always called.
    val sendKey by rememberUpdatedState(onRemoteKey)
    val isTouchActive = remember { mutableStateOf(false) }
    // Drag movement builds up here until it is large enough to count as one key press.
    val dragOffset = remember { mutableStateOf(Offset.Zero) }
    val colorScheme = MaterialTheme.colorScheme
    Box(
        Modifier.fillMaxSize()
            .background(if (isTouchActive.value) colorScheme.secondaryContainer else colorScheme.surfaceContainerHigh, RoundedCornerShape(28.dp))
            .semantics { contentDescription = "Touchpad" }
            .pointerInput(Unit) {
                // Pressing hands the highlight flag and the drag total to touchpadPress. A
                // completed tap sends the center key.
                detectTapGestures(onPress = { touchpadPress(it, isTouchActive, dragOffset) }, onTap = { sendKey(KEYCODE_DPAD_CENTER) })
            }
            .pointerInput(Unit) {
                // Both axes add up until either one reaches 48dp. At that point one key is sent
                // for the larger axis and the total resets, so a long swipe sends repeated keys.
                detectDragGestures { change, amount ->
                    change.consume()
                    val o = dragOffset.value + amount
                    dragOffset.value = if (maxOf(abs(o.x), abs(o.y)) < 48.dp.toPx()) o else Offset.Zero.also {
                        val horizontal = abs(o.x) > abs(o.y)
                        // A total of (50dp, 20dp) counts as horizontal with x > 0, so RIGHT is
                        // sent. When |x| equals |y|, the vertical branch wins.
                        sendKey(if (horizontal) if (o.x > 0) KEYCODE_DPAD_RIGHT else KEYCODE_DPAD_LEFT else if (o.y > 0) KEYCODE_DPAD_DOWN else KEYCODE_DPAD_UP)
                    }
                }
            },
    )
}
