/*
 * Pairs an app name with an accent color.
 */
package com.peldabex.remote.ui.app

import androidx.compose.ui.graphics.Color

internal data class QuickAppChip(
    val name: String,
    val accent: Color,
)
