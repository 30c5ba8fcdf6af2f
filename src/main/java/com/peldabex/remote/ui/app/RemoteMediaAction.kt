/*
 * Groups an icon, its content description and a click callback into one value.
 */
package com.peldabex.remote.ui.app

import androidx.compose.ui.graphics.vector.ImageVector

internal data class RemoteMediaAction(
    val icon: ImageVector,
    val contentDescription: String,
    val onClick: () -> Unit,
)
