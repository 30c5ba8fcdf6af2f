/*
 * Derives Material 3 light and dark colour schemes from a single seed colour. Each role takes the
 * seed's ZCAM chroma and hue, scales the chroma per palette, and searches for the strongest chroma
 * that still fits sRGB at the requested tone, used as ZCAM lightness. The viewing conditions are a
 * mutable field that Preparing replaces with the composition-provided instance, so Preparing must
 * be composed before the scheme functions if those conditions should apply. Both scheme builders
 * read the palette from LocalTonalPalettes and run one search per role on every call.
 */
package com.peldabex.remote.ui.theme.palette

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.colorspace.ColorSpaces
import com.peldabex.remote.ui.theme.palette.core.LocalZcamViewingConditions
import com.peldabex.remote.ui.theme.palette.core.ZcamViewingConditions

class TonalPalettes(private val seed: Color) {
    /**
     * Starts as default conditions and is replaced only when Preparing is composed.
     */
    private var conditions = ZcamViewingConditions()

    // Seed hue and scaled chroma at the tone's lightness, chroma reduced until it fits sRGB.
    private fun tone(tone: Int, chromaScale: Double, hueShift: Double = 0.0): Color {
        // The seed is converted again on each call; only its chroma and hue are used, and its
        // lightness is dropped.
        val (_, seedChroma, hue) = conditions.toZcam(seed)
        fun linearSrgb(chroma: Double) = conditions.toLinearSrgb(tone.toDouble(), chroma, hue + hueShift)
        var low = 0.0
        var high = seedChroma * chromaScale
        // Bisection on chroma: each step halves the bracket, so after 20 steps it is under a
        // millionth of its start; a seed chroma of 30 with scale 1/3 starts at 10 and ends about
        // 1e-5 wide.
        repeat(20) {
            val middle = (low + high) / 2
            // The small slack around 0..1 keeps rounding noise from rejecting in-gamut chroma; low
            // only moves to a chroma that passed, otherwise it stays 0.
            if (linearSrgb(middle).all { it in -1e-4..1.0001 }) low = middle else high = middle
        }
        // Clamping removes the slack that the gamut test allowed.
        val (red, green, blue) = linearSrgb(low).map { it.toFloat().coerceIn(0f, 1f) }
        // The components are linear light, so the colour is built in linear sRGB and converted to
        // apply the sRGB transfer curve.
        return Color(red, green, blue, colorSpace = ColorSpaces.LinearSrgb).convert(ColorSpaces.Srgb)
    }

    fun primary(tone: Int) = tone(tone, 1.0)
    fun secondary(tone: Int) = tone(tone, 1 / 3.0)
    /**
     * Tertiary is the only palette with a hue shift, π/3 radians (60 degrees).
     */
    fun tertiary(tone: Int) = tone(tone, 0.5, Math.PI / 3)
    fun neutral(tone: Int) = tone(tone, 1 / 12.0)
    fun neutralVariant(tone: Int) = tone(tone, 1 / 6.0)

    @Composable
    fun Preparing() {
        conditions = LocalZcamViewingConditions.current
    }
}

/**
 * Without a provider, palettes fall back to a blue seed.
 */
val LocalTonalPalettes = staticCompositionLocalOf { TonalPalettes(Color.Blue) }

@Composable
fun dynamicLightColorScheme(): ColorScheme = LocalTonalPalettes.current.run {
    lightColorScheme(
        primary = primary(40), onPrimary = primary(100), primaryContainer = primary(90), onPrimaryContainer = primary(10),
        inversePrimary = primary(80),
        secondary = secondary(40), onSecondary = secondary(100), secondaryContainer = secondary(90), onSecondaryContainer = secondary(10),
        tertiary = tertiary(40), onTertiary = tertiary(100), tertiaryContainer = tertiary(90), onTertiaryContainer = tertiary(10),
        background = neutral(99), onBackground = neutral(10), surface = neutral(99), onSurface = neutral(10),
        surfaceVariant = neutralVariant(90), onSurfaceVariant = neutralVariant(30), outline = neutralVariant(50), outlineVariant = neutralVariant(80),
        inverseSurface = neutral(20), inverseOnSurface = neutral(95), surfaceBright = neutral(98), surfaceDim = neutral(87),
        surfaceContainerLowest = neutral(100), surfaceContainerLow = neutral(96), surfaceContainer = neutral(94),
        surfaceContainerHigh = neutral(92), surfaceContainerHighest = neutral(90),
    )
}

@Composable
fun dynamicDarkColorScheme(): ColorScheme = LocalTonalPalettes.current.run {
    darkColorScheme(
        primary = primary(80), onPrimary = primary(20), primaryContainer = primary(30), onPrimaryContainer = primary(90),
        inversePrimary = primary(40),
        secondary = secondary(80), onSecondary = secondary(20), secondaryContainer = secondary(30), onSecondaryContainer = secondary(90),
        tertiary = tertiary(80), onTertiary = tertiary(20), tertiaryContainer = tertiary(30), onTertiaryContainer = tertiary(90),
        background = neutral(6), onBackground = neutral(90), surface = neutral(6), onSurface = neutral(90),
        surfaceVariant = neutralVariant(30), onSurfaceVariant = neutralVariant(80), outline = neutralVariant(60), outlineVariant = neutralVariant(30),
        inverseSurface = neutral(90), inverseOnSurface = neutral(20), surfaceBright = neutral(24), surfaceDim = neutral(6),
        surfaceContainerLowest = neutral(4), surfaceContainerLow = neutral(10), surfaceContainer = neutral(12),
        surfaceContainerHigh = neutral(17), surfaceContainerHighest = neutral(22),
    )
}
