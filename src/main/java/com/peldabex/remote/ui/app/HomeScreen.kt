/*
 * Builds the main two-tab home screen of the TV remote app: a top bar, a bottom navigation bar,
 * and tab content that crossfades between the remote pad and the cast catalogue. All user
 * callbacks come in from the caller, and HomeScreen wraps most of them before passing them down.
 * Haptic feedback runs first, and remote-control actions are sent only while sessionState has a
 * connected device; otherwise the press opens discovery. Status messages and cast launches appear
 * as snackbars through one shared SnackbarHostState. A rating dialog is drawn on top whenever
 * sessionState asks for it.
 */
package com.peldabex.remote.ui.app

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.compose.animation.Crossfade
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CastConnected
import androidx.compose.material.icons.filled.Cast
import androidx.compose.material.icons.filled.PowerSettingsNew
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Tv
import androidx.compose.material.icons.outlined.Cast
import androidx.compose.material.icons.outlined.Tv
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.shape.RoundedCornerShape
import com.peldabex.remote.BuildConfig
import com.peldabex.remote.R
import com.peldabex.remote.androidLib.remote.Remotemessage
import kotlinx.coroutines.launch

/**
 * Icon for tabs that are not selected. The when has no else branch, so adding a HomeTab entry will
 * not compile until both this and filledIcon cover it.
 */
private fun outlinedIcon(t: HomeTab): ImageVector = when (t) {
    HomeTab.Remote -> Icons.Outlined.Tv
    HomeTab.Cast   -> Icons.Outlined.Cast
}

/**
 * Filled counterpart of outlinedIcon, used only for the selected tab so the active item looks
 * heavier.
 */
private fun filledIcon(t: HomeTab): ImageVector = when (t) {
    HomeTab.Remote -> Icons.Filled.Tv
    HomeTab.Cast   -> Icons.Filled.Cast
}

/**
 * Central check for the haptics user setting, so every wrapped action buzzes only when it is
 * turned on.
 */
private fun performHaptic(
    hapticsEnabled: Boolean,
    haptics: HapticFeedback,
) {
    if (hapticsEnabled) {
        haptics.performHapticFeedback(HapticFeedbackType.LongPress)
    }
}

/**
 * Runs the haptic before the action for callbacks that do not need a TV connection, such as
 * opening the cast player.
 */
private fun handleAction(
    hapticsEnabled: Boolean,
    haptics: HapticFeedback,
    action: () -> Unit,
) {
    performHaptic(hapticsEnabled, haptics)
    action()
}

/**
 * Shared gate for commands that need a live TV session. The haptic fires whether or not a device
 * is connected, so an unconnected press still gives feedback and then routes the user to discovery
 * instead of silently dropping the command.
 */
private fun handleRemoteAction(
    sessionState: TvRemoteUiState,
    onOpenDiscovery: () -> Unit,
    hapticsEnabled: Boolean,
    haptics: HapticFeedback,
    action: () -> Unit,
) {
    performHaptic(hapticsEnabled, haptics)
    if (sessionState.connectedDevice != null) {
        action()
    } else {
        onOpenDiscovery()
    }
}

/**
 * Stateless about navigation and the session: the tab, the pad modes and sessionState all come
 * from the caller. Every button only reports through callbacks, so the caller must feed updated
 * state back for the UI to change.
 */
@Composable
internal fun HomeScreen(
    currentTab: HomeTab,
    activePadMode: RemotePadMode,
    defaultPadMode: RemotePadMode,
    sessionState: TvRemoteUiState,
    hapticsEnabled: Boolean,
    onTabSelected: (HomeTab) -> Unit,
    onCyclePadMode: () -> Unit,
    onOpenDiscovery: () -> Unit,
    onOpenSettings: () -> Unit,
    onPower: () -> Unit,
    onRemoteKey: (Remotemessage.RemoteKeyCode) -> Unit,
    onVolumeChanged: (Float) -> Unit,
    onVolumeUp: () -> Unit,
    onVolumeDown: () -> Unit,
    onKeyboardText: (String) -> Unit,
    onKeyboardBackspace: (Int) -> Unit,
    onKeyboardEnter: () -> Unit,
    onToggleVoice: () -> Unit,
    onOpenCastPlayer: (MediaItemUi) -> Unit,
    onUserRated: () -> Unit = {},
    onUserFeedbackClicked: () -> Unit = {},
    onDismissRatingPrompt: () -> Unit = {},
) {
    // Remembered so snackbars queued by the effect below and by cast launches share one host and
    // show one after another rather than overlapping.
    val snackbarState = remember { SnackbarHostState() }
    // Scope tied to this composition. It is used to launch the suspending showSnackbar from a
    // plain click lambda, where suspend calls are not allowed.
    val scope = rememberCoroutineScope()
    val haptics = LocalHapticFeedback.current

    // Keyed on both message and error flag. The same text with a flipped isError restarts the
    // effect and shows it again, while an unchanged pair shows nothing new. A null message only
    // cancels any pending effect run.
    LaunchedEffect(sessionState.statusMessage, sessionState.isError) {
        sessionState.statusMessage?.let { msg ->
            snackbarState.showSnackbar(msg, duration = SnackbarDuration.Short)
        }
    }

    // The Scaffold and top bar use transparent containers so the backdrop drawn by AppBackdrop
    // shows through behind them.
    AppBackdrop {
        // safeDrawing insets make the Scaffold padding clear system bars and cutouts. That padding
        // is then applied to each tab's content below.
        Scaffold(
            containerColor = Color.Transparent,
            contentWindowInsets = WindowInsets.safeDrawing,
            snackbarHost = { SnackbarHost(snackbarState) },
            topBar = {
                TopAppBar(
                    title = {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Image(
                                painter = painterResource(R.drawable.peldabex_brand_mark),
                                contentDescription = "Peldabex",
                                modifier = Modifier.size(44.dp),
                            )
                            Column(modifier = Modifier.padding(start = 10.dp)) {
                                // Falls back to the app title when no device is connected, so the
                                // title never renders empty.
                                Text(
                                    text = sessionState.connectedDevice?.name ?: "Peldabex Remote",
                                    style = MaterialTheme.typography.headlineSmall,
                                )
                                // Status line under the title. It uses the tertiary colour when
                                // connected and a muted colour while it prompts the user to
                                // connect.
                                Text(
                                    text = if (sessionState.connectedDevice != null) "TV conectada" else "Toque no ícone para conectar",
                                    style = MaterialTheme.typography.labelSmall,
                                    color = if (sessionState.connectedDevice != null) MaterialTheme.colorScheme.tertiary else MaterialTheme.colorScheme.onSurfaceVariant,
                                )
                            }
                        }
                    },
                    actions = {
                        IconButton(
                            onClick = {
                                handleRemoteAction(sessionState, onOpenDiscovery, hapticsEnabled, haptics, onPower)
                            },
                        ) { Icon(Icons.Filled.PowerSettingsNew, "Energia") }
                        IconButton(onClick = onOpenDiscovery) {
                            // Same connected check as the title. The discovery button itself is
                            // not gated, so it opens discovery in either state.
                            Icon(
                                if (sessionState.connectedDevice != null) Icons.Filled.CastConnected else Icons.Filled.Cast,
                                contentDescription = if (sessionState.connectedDevice != null) "TV conectada" else "Procurar TV",
                            )
                        }
                        IconButton(onClick = onOpenSettings) { Icon(Icons.Filled.Settings, "Configurações") }
                    },
                    colors = TopAppBarDefaults.topAppBarColors(
                        containerColor    = Color.Transparent,
                        titleContentColor = MaterialTheme.colorScheme.onSurface,
                    ),
                )
            },
            bottomBar = {
                // Soft hairline above the navigation bar.
                Column {
                    // Half-pixel-density line at 40% alpha, kept faint so it separates the
                    // transparent bar from content without a solid edge.
                    HorizontalDivider(
                        modifier = Modifier.fillMaxWidth(),
                        thickness = 0.5.dp,
                        color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.4f),
                    )
                    // Zero tonal elevation and a transparent container keep Material from tinting
                    // the bar. navigationBarsPadding lifts the items above the system gesture
                    // area.
                    NavigationBar(
                        containerColor = Color.Transparent,
                        tonalElevation = 0.dp,
                        modifier = Modifier.navigationBarsPadding(),
                    ) {
                        // One item per enum entry, in declaration order, so the bar's order
                        // follows HomeTab.
                        HomeTab.entries.forEach { tab ->
                            val selected = currentTab == tab
                            // Each tab animates its own tint over 220 ms when selection changes.
                            // The per-item state stays stable because the entries list, and so the
                            // call order, never changes between recompositions.
                            val iconTint by animateColorAsState(
                                targetValue =
                                    if (selected) MaterialTheme.colorScheme.onSecondaryContainer
                                    else MaterialTheme.colorScheme.onSurfaceVariant,
                                animationSpec = tween(220),
                                label = "iconColor",
                            )
                            // Clicking the already selected tab still calls onTabSelected;
                            // deciding whether that changes anything is left to the caller.
                            NavigationBarItem(
                                selected = selected,
                                onClick  = { onTabSelected(tab) },
                                icon = {
                                    Icon(
                                        imageVector = if (selected) filledIcon(tab) else outlinedIcon(tab),
                                        contentDescription = tab.label,
                                        modifier = Modifier.size(24.dp),
                                        tint = iconTint,
                                    )
                                },
                                label = {
                                    Text(
                                        tab.label,
                                        style = MaterialTheme.typography.labelMedium,
                                    )
                                },
                                colors = NavigationBarItemDefaults.colors(
                                    indicatorColor           = MaterialTheme.colorScheme.secondaryContainer,
                                    selectedTextColor        = MaterialTheme.colorScheme.onSecondaryContainer,
                                    unselectedIconColor      = MaterialTheme.colorScheme.onSurfaceVariant,
                                    unselectedTextColor      = MaterialTheme.colorScheme.onSurfaceVariant,
                                ),
                            )
                        }
                    }
                }
            },
        ) { padding ->
            Crossfade(currentTab, label = "tabContent") { tab ->
                when (tab) {
                    // The key, volume and voice callbacks go through handleRemoteAction. The
                    // keyboard callbacks repeat the same connected check inline but skip haptics,
                    // so typing and backspace do not vibrate per character.
                    HomeTab.Remote -> RemoteScreen(
                        modifier            = Modifier.padding(padding),
                        activePadMode       = activePadMode,
                        defaultPadMode      = defaultPadMode,
                        sessionState        = sessionState,
                        onOpenDiscovery     = onOpenDiscovery,
                        onCyclePadMode      = onCyclePadMode,
                        onRemoteKey         = { key ->
                            handleRemoteAction(sessionState, onOpenDiscovery, hapticsEnabled, haptics) {
                                onRemoteKey(key)
                            }
                        },
                        onVolumeUp          = {
                            handleRemoteAction(sessionState, onOpenDiscovery, hapticsEnabled, haptics, onVolumeUp)
                        },
                        onVolumeDown        = {
                            handleRemoteAction(sessionState, onOpenDiscovery, hapticsEnabled, haptics, onVolumeDown)
                        },
                        onKeyboardText      = { text ->
                            if (sessionState.connectedDevice != null) onKeyboardText(text) else onOpenDiscovery()
                        },
                        onKeyboardBackspace = { count ->
                            if (sessionState.connectedDevice != null) onKeyboardBackspace(count) else onOpenDiscovery()
                        },
                        onKeyboardEnter     = {
                            if (sessionState.connectedDevice != null) onKeyboardEnter() else onOpenDiscovery()
                        },
                        onToggleVoice       = {
                            handleRemoteAction(sessionState, onOpenDiscovery, hapticsEnabled, haptics, onToggleVoice)
                        },
                    )
                    // The cast tab gets only the connection flag and name, not the full device.
                    // Launching media is not gated on a connection here.
                    HomeTab.Cast -> CastScreen(
                        modifier              = Modifier.padding(padding),
                        connected             = sessionState.connectedDevice != null,
                        connectedDeviceName   = sessionState.connectedDevice?.name,
                        cast                  = sessionState.cast,
                        onLaunchMediaItem     = { item ->
                            handleAction(hapticsEnabled, haptics) {
                                // Opening the player is the action here. The snackbar below is
                                // queued after it, so it appears over whatever screen results.
                                onOpenCastPlayer(item)
                            }
                            scope.launch {
                                // Long duration so the title and hints stay readable. The message
                                // is, for example, title "Movie" with hints ["4K", "HDR"] giving
                                // "Movie — 4K · HDR", and empty hints give just "Movie".
                                snackbarState.showSnackbar(
                                    message  = buildString {
                                        append(item.title)
                                        // takeIf drops an empty hint list so no dangling separator
                                        // follows the title.
                                        item.launchHints.takeIf { it.isNotEmpty() }?.let {
                                            append(" — ")
                                            append(it.joinToString(" · "))
                                        }
                                    },
                                    duration = SnackbarDuration.Long,
                                )
                            }
                        },
                    )
                }
            }
        }
    }

    // Read here, outside the click lambdas, because composition locals can only be read during
    // composition.
    val context = LocalContext.current
    // The dialog stays up while showRatingPrompt is true. None of its buttons clear that flag
    // here; they only notify the caller.
    if (sessionState.showRatingPrompt) {
        // Placed after AppBackdrop so it composes on top of the whole screen.
        AlertDialog(
            onDismissRequest = onDismissRatingPrompt,
            title = { Text("Gostou do Peldabex Remote?") },
            text = {
                Text("Sua avaliação ajuda outras pessoas a encontrar o app.")
            },
            confirmButton = {
                TextButton(
                    onClick = {
                        onUserRated()
                        // Try opening Play Store app, fallback to browser
                        val marketUri = Uri.parse("market://details?id=${context.packageName}")
                        val intent = Intent(Intent.ACTION_VIEW, marketUri).apply {
                            // NO_HISTORY keeps the store page out of the back stack, and
                            // NEW_DOCUMENT with MULTIPLE_TASK open it in its own task, so
                            // returning lands back in this app.
                            addFlags(
                                Intent.FLAG_ACTIVITY_NO_HISTORY or
                                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                            )
                        }
                        try {
                            // Throws ActivityNotFoundException when nothing handles market: URIs,
                            // such as on devices without the store app.
                            context.startActivity(intent)
                        } catch (e: ActivityNotFoundException) {
                            // Same package id on the web store page as a fallback, for any browser
                            // to open.
                            val browserIntent = Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=${context.packageName}")
                            )
                            context.startActivity(browserIntent)
                        }
                    }
                ) {
                    Text("Avaliar")
                }
            },
            dismissButton = {
                Row(horizontalArrangement = Arrangement.Start) {
                    TextButton(
                        onClick = {
                            onUserFeedbackClicked()
                            // Open email to send feedback
                            val emailIntent = Intent(Intent.ACTION_SENDTO).apply {
                                // SENDTO with a bare mailto: URI limits the handlers to email
                                // apps. The recipient comes from EXTRA_EMAIL instead of the URI.
                                data = Uri.parse("mailto:")
                                putExtra(Intent.EXTRA_EMAIL, arrayOf("feedback@mail.example"))
                                putExtra(
                                    Intent.EXTRA_SUBJECT,
                                    "Opinião sobre o Peldabex Remote",
                                )
                                // Pre-fills the body with the build's version name so feedback can
                                // be tied to a release, leaving a labelled space for the user's
                                // text.
                                putExtra(
                                    Intent.EXTRA_TEXT,
                                    "Versão do app: ${BuildConfig.VERSION_NAME}\n\nMensagem:",
                                )
                            }
                            try {
                                // The chooser lets the user pick among several email apps instead
                                // of a remembered default.
                                context.startActivity(Intent.createChooser(emailIntent, "Enviar opinião com"))
                            } catch (e: Exception) {
                                // Email app not available
                            }
                        }
                    ) {
                        Text("Feedback")
                    }
                    // Gap between the two dismiss-side buttons, which share one Row in the dismiss
                    // slot.
                    Spacer(Modifier.width(8.dp))
                    // Defers the prompt through the same callback as tapping outside the dialog,
                    // so both paths behave alike.
                    TextButton(onClick = onDismissRatingPrompt) {
                        Text("Depois")
                    }
                }
            },
            shape = RoundedCornerShape(28.dp),
            containerColor = MaterialTheme.colorScheme.surfaceContainerHigh,
        )
    }
}
