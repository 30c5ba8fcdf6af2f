/*
 * Wraps app content in a MaterialTheme whose color scheme is built from the tonal palettes
 * returned by extractTonalPalettesFromUserWallpaper, and keeps the status bar icons in step with
 * the dark flag. The dark flag and the palette index come from composition locals. The chosen
 * palette is prepared and published through LocalTonalPalettes inside
 * ProvideZcamViewingConditions. Only then is the light or dark dynamic scheme computed and
 * combined with AppShapes and typography.
 */
package com.peldabex.remote.ui.theme

import android.os.Build
import android.view.WindowInsetsController
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalView
import com.peldabex.remote.preference.LocalDarkTheme
import com.peldabex.remote.preference.LocalThemeIndex
import com.peldabex.remote.ui.theme.palette.dynamicDarkColorScheme
import com.peldabex.remote.ui.theme.palette.dynamicLightColorScheme
import com.peldabex.remote.ui.theme.palette.core.ProvideZcamViewingConditions
import com.peldabex.remote.ui.theme.palette.dynamic.extractTonalPalettesFromUserWallpaper
import com.peldabex.remote.ui.theme.palette.LocalTonalPalettes

@Composable
fun AndroidTVRemoteTheme(content: @Composable () -> Unit) {
    val view = LocalView.current
    val darkTheme = LocalDarkTheme.current
    val isDarkTheme = darkTheme.isDarkTheme()

    // Dark theme uses light status bar icons, light theme uses dark ones
    LaunchedEffect(isDarkTheme) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (isDarkTheme) {
                view.windowInsetsController?.setSystemBarsAppearance(
                    0,
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                )
            } else {
                view.windowInsetsController?.setSystemBarsAppearance(
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                )
            }
        }
    }

    val themeIndex = LocalThemeIndex.current
    val palettes = extractTonalPalettesFromUserWallpaper()
    // An index outside the list, such as 4 with three palettes or -1, falls back to the first
    // palette; the list must hold at least one entry, or palettes[0] throws.
    val currentPalette = if (themeIndex in palettes.indices) {
        palettes[themeIndex]
    } else {
        palettes[0]
    }

    ProvideZcamViewingConditions {
        // Prepare the current tonal palette
        currentPalette.Preparing()

        // Apply local composition provider for tonal palettes
        CompositionLocalProvider(LocalTonalPalettes provides currentPalette) {
            // Get current Material 3 dynamic color scheme depending on dark or light theme
            val colorScheme = if (isDarkTheme) dynamicDarkColorScheme() else dynamicLightColorScheme()

            MaterialTheme(
                colorScheme = colorScheme,
                shapes = AppShapes,
                typography = typography,
                content = content,
            )
        }
    }
}
