/*
 * Reads and writes the remote's preferences and shows them as switch, cycle and radio rows. The
 * preference keys and the file name match those read by RemoteScreen and the view model. Each row
 * keeps a local Compose copy for display and writes every change straight back with apply. The
 * helper extensions at the top define how stored strings map back to enums, including fallbacks.
 */
package com.peldabex.remote.ui.app

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.*
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext

/**
 * The stored string is matched against the enum names. A missing or unknown value falls back to
 * DPad.
 */
internal fun SharedPreferences.defaultPadMode() =
    RemotePadMode.entries.firstOrNull { it.name == getString("default_pad_mode", null) } ?: RemotePadMode.DPad

/**
 * A missing or unrecognized stored value falls back to the Applications shelf.
 */
internal fun SharedPreferences.shelfMode() = RemoteShelfMode.fromStorage(getString("shelf_mode", null)) ?: RemoteShelfMode.Applications

/**
 * Modes cycle in declaration order and the last one wraps to the first. With three entries,
 * ordinal 2 gives (2 + 1) % 3 = 0.
 */
internal fun RemotePadMode.next() = RemotePadMode.entries[(ordinal + 1) % RemotePadMode.entries.size]

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun SettingsScreen(onBack: () -> Unit, onOpenAppearance: () -> Unit) {
    val prefs = LocalContext.current.getSharedPreferences("android_tv_prefs", Context.MODE_PRIVATE)
    var padMode by remember { mutableStateOf(prefs.defaultPadMode()) }
    var shelfMode by remember { mutableStateOf(prefs.shelfMode()) }

    @Composable
    fun SwitchRow(icon: ImageVector, title: String, key: String) {
        // Switches default to on when the key is absent, which matches the view model's default
        // for auto_reconnect.
        var checked by remember { mutableStateOf(prefs.getBoolean(key, true)) }
        // The local state changes at once, and the write is applied in the background.
        val toggle = { value: Boolean ->
            checked = value
            prefs.edit().putBoolean(key, value).apply()
        }
        // Tapping the row and flipping the switch both go through toggle, so the text and the
        // stored value stay in step.
        SettingItemRow(icon, title, if (checked) "Ativado" else "Desativado", { toggle(!checked) }) { Switch(checked, toggle) }
    }

    AppBackdrop {
        Scaffold(
            topBar = { SettingsTopBar("Configurações", onBack, TopAppBarDefaults.pinnedScrollBehavior()) },
            containerColor = Color.Transparent,
        ) { innerPadding ->
            Column(Modifier.padding(innerPadding).verticalScroll(rememberScrollState())) {
                SettingsSection("Controle")
                SwitchRow(Icons.Outlined.Vibration, "Vibração", "haptics_enabled")
                SwitchRow(Icons.Outlined.Sync, "Reconectar automaticamente", "auto_reconnect")
                // Each tap moves to the next mode and stores its enum name, which defaultPadMode
                // reads back.
                SettingItemRow(padMode.icon, "Modo inicial do controle", padMode.label, {
                    padMode = padMode.next()
                    prefs.edit().putString("default_pad_mode", padMode.name).apply()
                })
                SettingsSection("Faixa acima do controle")
                // The rows act as a radio group: selecting one stores its storageValue, which
                // shelfMode reads back through fromStorage.
                RemoteShelfMode.entries.forEach { mode ->
                    val select = {
                        shelfMode = mode
                        prefs.edit().putString("shelf_mode", mode.storageValue).apply()
                    }
                    SettingItemRow(Icons.Outlined.ViewAgenda, mode.label, mode.description, select) { RadioButton(shelfMode == mode, select) }
                }
                SettingItemRow(Icons.Outlined.Palette, "Aparência", "Tema escuro e cores", onOpenAppearance)
            }
        }
    }
}
