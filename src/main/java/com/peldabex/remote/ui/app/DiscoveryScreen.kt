package com.peldabex.remote.ui.app

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.unit.dp

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun DiscoveryScreen(
    sessionState: TvRemoteUiState,
    onBack: () -> Unit,
    onRefresh: () -> Unit,
    onConnect: (String) -> Unit,
    onDisconnect: () -> Unit,
    onSubmitCode: (String) -> Unit,
    onCancelPairing: () -> Unit,
) {
    val scrollBehavior = TopAppBarDefaults.exitUntilCollapsedScrollBehavior()
    val devices = sessionState.devices.sortedWith(NameThenComparator(PairedFirstComparator(ConnectedFirstComparator())))
    AppBackdrop {
        Scaffold(
            modifier = Modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
            containerColor = Color.Transparent,
            topBar = {
                SettingsTopBar("Procurar TV", onBack, scrollBehavior) {
                    IconButton(onClick = onRefresh) { Icon(Icons.Filled.Refresh, "Atualizar") }
                }
            },
        ) { padding ->
            LazyColumn(contentPadding = padding) {
                sessionState.statusMessage?.let { message ->
                    item {
                        Text(
                            message,
                            Modifier.padding(horizontal = 24.dp, vertical = 8.dp),
                            color = if (sessionState.isError) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurfaceVariant,
                        )
                    }
                }
                if (devices.isEmpty()) {
                    item { Text("Nenhuma TV encontrada na rede.", Modifier.padding(24.dp)) }
                }
                items(devices, key = { it.id }) { device ->
                    val state = when {
                        device.isConnected -> "Conectada"
                        device.id == sessionState.connectingDeviceId -> "Conectando…"
                        device.isPaired -> "Pareada"
                        else -> "Disponível"
                    }
                    ListItem(
                        headlineContent = { Text(device.name) },
                        supportingContent = { Text("${device.host} · $state") },
                        trailingContent = {
                            if (device.isConnected) TextButton(onClick = onDisconnect) { Text("Desconectar") }
                        },
                        modifier = Modifier.clickable(enabled = !device.isConnected) { onConnect(device.id) },
                        colors = ListItemDefaults.colors(containerColor = Color.Transparent),
                    )
                }
            }
        }
    }
    sessionState.pairingDevice?.let { device ->
        var code by remember(device) { mutableStateOf("") }
        AlertDialog(
            onDismissRequest = onCancelPairing,
            title = { Text("Parear com ${device.name}") },
            text = {
                Column {
                    sessionState.pairingMessage?.let { Text(it) }
                    OutlinedTextField(code, { code = it.take(6).uppercase() }, label = { Text("Código") }, singleLine = true)
                }
            },
            confirmButton = {
                TextButton(onClick = { onSubmitCode(code) }, enabled = code.length == 6) { Text("Conectar") }
            },
            dismissButton = { TextButton(onClick = onCancelPairing) { Text("Cancelar") } },
        )
    }
}
