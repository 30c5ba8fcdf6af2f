/*
 * Lists the three pad modes, each pairing a display label with a filled Material icon.
 */
package com.peldabex.remote.ui.app

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Apps
import androidx.compose.material.icons.filled.GridView
import androidx.compose.material.icons.filled.TouchApp
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * The order of declaration sets each mode's ordinal and its position in entries.
 */
enum class RemotePadMode(
    val label: String,
    val icon: ImageVector,
) {
    Touchpad("Touchpad", Icons.Filled.TouchApp),
    DPad("Direcional", Icons.Filled.GridView),
    NumberPad("Números", Icons.Filled.Apps),
}
