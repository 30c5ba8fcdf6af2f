/*
 * Holds a shortcut's id, launch name, label, mark and accent colours; the secondary colour
 * defaults to the primary one.
 */
package com.peldabex.remote.ui.app

import androidx.compose.ui.graphics.Color

data class RemoteShortcutApp(
    val id: String,
    val launchName: String,
    val label: String,
    val mark: String,
    val accent: Color,
    val accentSecondary: Color = accent,
)
