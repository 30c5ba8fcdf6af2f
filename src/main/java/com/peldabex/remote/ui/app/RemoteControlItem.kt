/*
 * Pairs a control's text label with its vector icon.
 */
package com.peldabex.remote.ui.app

import androidx.compose.ui.graphics.vector.ImageVector

internal data class RemoteControlItem(
    val label: String,
    val icon: ImageVector,
)
