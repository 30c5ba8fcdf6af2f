package com.peldabex.remote.ui.theme.palette

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp

// SKELETON: replaced by the real tone computation.
class TonalPalettes(val seed: Color) {
    private fun tone(color: Color, tone: Int) =
        if (tone >= 50) lerp(color, Color.White, (tone - 50) / 50f) else lerp(Color.Black, color, tone / 50f)

    fun primary(tone: Int): Color = tone(seed, tone)
    fun secondary(tone: Int): Color = tone(lerp(seed, Color.Gray, 0.6f), tone)
    fun tertiary(tone: Int): Color = tone(lerp(seed, Color.Magenta, 0.4f), tone)

    @Composable
    fun Preparing() {
    }
}

val LocalTonalPalettes = staticCompositionLocalOf { TonalPalettes(Color.Blue) }

@Composable
fun dynamicLightColorScheme(): ColorScheme = LocalTonalPalettes.current.let {
    lightColorScheme(primary = it.primary(40), secondary = it.secondary(40), tertiary = it.tertiary(40))
}

@Composable
fun dynamicDarkColorScheme(): ColorScheme = LocalTonalPalettes.current.let {
    darkColorScheme(primary = it.primary(80), secondary = it.secondary(80), tertiary = it.tertiary(80))
}
