/*
 * Builds the list of selectable palettes: four fixed app seed colours followed by up to three
 * colours read from the system wallpaper. Wallpaper colours are read only on API 27 and later,
 * where getWallpaperColors exists. A null result, or missing secondary and tertiary colours,
 * shortens the list.
 */
package com.peldabex.remote.ui.theme.palette.dynamic

import android.app.WallpaperManager
import android.os.Build
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import com.peldabex.remote.ui.theme.palette.TonalPalettes
import com.peldabex.remote.ui.theme.peldabexElectricBlue
import com.peldabex.remote.ui.theme.peldabexIndigo
import com.peldabex.remote.ui.theme.peldabexMagenta
import com.peldabex.remote.ui.theme.peldabexViolet

@Composable
fun extractTonalPalettesFromUserWallpaper(): List<TonalPalettes> {
    val context = LocalContext.current
    val wallpaperColors = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
        WallpaperManager.getInstance(context).getWallpaperColors(WallpaperManager.FLAG_SYSTEM)
            ?.run { listOfNotNull(primaryColor, secondaryColor, tertiaryColor) }.orEmpty().map { Color(it.toArgb()) }
    } else {
        emptyList()
    }
    // Fixed seeds come first, so their indexes stay the same whatever the wallpaper gives.
    return (listOf(peldabexIndigo, peldabexElectricBlue, peldabexViolet, peldabexMagenta) + wallpaperColors).map { TonalPalettes(it) }
}
