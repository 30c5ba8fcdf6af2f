/*
 * Lists three media kinds, each pairing a Portuguese display label with a filled Material icon
 * that serves as its placeholder.
 */
package com.peldabex.remote.ui.app

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.GraphicEq
import androidx.compose.material.icons.filled.PhotoLibrary
import androidx.compose.material.icons.filled.VideoLibrary
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Entry order Photo, Video, Audio fixes each kind's ordinal.
 */
internal enum class MediaKind(
    val label: String,
    val placeholderIcon: ImageVector,
) {
    Photo("Foto", Icons.Filled.PhotoLibrary),
    Video("Vídeo", Icons.Filled.VideoLibrary),
    Audio("Áudio", Icons.Filled.GraphicEq),
}
