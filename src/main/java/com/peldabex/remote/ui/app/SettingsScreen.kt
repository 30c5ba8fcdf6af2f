package com.peldabex.remote.ui.app

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Palette
import androidx.compose.material.icons.outlined.Sync
import androidx.compose.material.icons.outlined.Vibration
import androidx.compose.material.icons.outlined.ViewAgenda
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun SettingsScreen(onBack: () -> Unit, onOpenAppearance: () -> Unit) {
    val prefs = LocalContext.current.getSharedPreferences("android_tv_prefs", Context.MODE_PRIVATE)
    var padMode by remember {
        mutableStateOf(RemotePadMode.entries.firstOrNull { it.name == prefs.getString("default_pad_mode", null) } ?: RemotePadMode.DPad)
    }
    var shelfMode by remember {
        mutableStateOf(RemoteShelfMode.fromStorage(prefs.getString("shelf_mode", null)) ?: RemoteShelfMode.Applications)
    }
    val scrollBehavior = TopAppBarDefaults.exitUntilCollapsedScrollBehavior(rememberTopAppBarState())
    AppBackdrop {
        Scaffold(
            modifier = Modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
            topBar = { SettingsTopBar("Configurações", onBack, scrollBehavior) },
            containerColor = Color.Transparent,
            contentWindowInsets = WindowInsets.safeDrawing,
        ) { innerPadding ->
            Column(Modifier.fillMaxSize().padding(innerPadding).verticalScroll(rememberScrollState())) {
                SettingsSection("Controle")
                SwitchSetting(Icons.Outlined.Vibration, "Vibração", "Vibra ao tocar nos botões", "haptics_enabled")
                SwitchSetting(Icons.Outlined.Sync, "Reconectar automaticamente", "Volta à última TV ao abrir o app", "auto_reconnect")
                SettingItemRow(padMode.icon, "Modo inicial do controle", padMode.label, onClick = {
                    padMode = RemotePadMode.entries[(padMode.ordinal + 1) % RemotePadMode.entries.size]
                    prefs.edit().putString("default_pad_mode", padMode.name).apply()
                })
                SettingsSection("Faixa acima do controle")
                RemoteShelfMode.entries.forEach { mode ->
                    val select = {
                        shelfMode = mode
                        prefs.edit().putString("shelf_mode", mode.storageValue).apply()
                    }
                    SettingItemRow(Icons.Outlined.ViewAgenda, mode.label, mode.description, select) {
                        RadioButton(shelfMode == mode, select)
                    }
                }
                SettingItemRow(Icons.Outlined.Palette, "Aparência", "Tema escuro e cores", onOpenAppearance)
            }
        }
    }
}

@Composable
private fun SwitchSetting(icon: ImageVector, title: String, subtitle: String, key: String) {
    val prefs = LocalContext.current.getSharedPreferences("android_tv_prefs", Context.MODE_PRIVATE)
    var checked by remember { mutableStateOf(prefs.getBoolean(key, true)) }
    val toggle = { value: Boolean ->
        checked = value
        prefs.edit().putBoolean(key, value).apply()
    }
    SettingItemRow(icon, title, subtitle, { toggle(!checked) }) { Switch(checked, toggle) }
}
