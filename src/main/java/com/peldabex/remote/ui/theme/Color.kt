/*
 * Defines fixed, fully opaque Compose colors in three groups: a brand set, a light Material 3 role
 * palette and a dark palette with the same role names. Each value is a 32-bit ARGB literal passed
 * to Color, so the leading FF byte sets full alpha and the last six hex digits give red, green and
 * blue.
 */
package com.peldabex.remote.ui.theme

import androidx.compose.ui.graphics.Color

// Peldabex Remote Brand Colors
val peldabexNavy = Color(0xFF09071F)
val peldabexElectricBlue = Color(0xFF55DFFF)
val peldabexIndigo = Color(0xFF315BFF)
val peldabexViolet = Color(0xFF8738FF)
val peldabexMagenta = Color(0xFFF05CFF)

// Light Theme Palette
val primaryLight = Color(0xFF0F6CBD)
val onPrimaryLight = Color(0xFFFFFFFF)
val primaryContainerLight = Color(0xFFD8E8FF)
val onPrimaryContainerLight = Color(0xFF06203D)

val secondaryLight = Color(0xFF495D78)
val onSecondaryLight = Color(0xFFFFFFFF)
val secondaryContainerLight = Color(0xFFDCE6F9)
val onSecondaryContainerLight = Color(0xFF081D33)

val tertiaryLight = Color(0xFF6B52D9)
val onTertiaryLight = Color(0xFFFFFFFF)
val tertiaryContainerLight = Color(0xFFE7DEFF)
val onTertiaryContainerLight = Color(0xFF26135B)

val errorLight = Color(0xFFB3261E)            // Standard deep red for errors
val onErrorLight = Color(0xFFFFFFFF)
val errorContainerLight = Color(0xFFF9DEDC)    // Light red background
val onErrorContainerLight = Color(0xFF410E0B)

val backgroundLight = Color(0xFFF5F7FC)       // Tinted pale mist
val onBackgroundLight = Color(0xFF1A1C1E)
val surfaceLight = Color(0xFFFBFCFF)          // Bright white surface
val onSurfaceLight = Color(0xFF1A1C1E)
val surfaceVariantLight = Color(0xFFDCE3EF)
val onSurfaceVariantLight = Color(0xFF43474E)
val outlineLight = Color(0xFF707A89)          // Soft outline border
/**
 * The surface container steps darken from Low to Highest in this palette, for example F6F8FD for
 * Low down to DDE5F0 for Highest.
 */
val surfaceContainerLight = Color(0xFFEEF2F8)
val surfaceContainerHighLight = Color(0xFFE7ECF6)
val surfaceContainerHighestLight = Color(0xFFDDE5F0)
val surfaceContainerLowLight = Color(0xFFF6F8FD)

// Dark Theme Palette
val primaryDark = Color(0xFFA8CCFF)
val onPrimaryDark = Color(0xFF00315E)
val primaryContainerDark = Color(0xFF0B4D88)
val onPrimaryContainerDark = Color(0xFFD7E8FF) // Soft tint blue highlight

val secondaryDark = Color(0xFFB3C7E5)
val onSecondaryDark = Color(0xFF1E2D43)
val secondaryContainerDark = Color(0xFF32465E)
val onSecondaryContainerDark = Color(0xFFDCE6F9)

val tertiaryDark = Color(0xFFCABBFF)
val onTertiaryDark = Color(0xFF382170)
val tertiaryContainerDark = Color(0xFF5137A8)
val onTertiaryContainerDark = Color(0xFFE8DEFF)

val errorDark = Color(0xFFF2B8B5)             // Visible light red text
val onErrorDark = Color(0xFF601410)
val errorContainerDark = Color(0xFF8C1D18)    // Deep red container
val onErrorContainerDark = Color(0xFFF9DEDC)

val backgroundDark = Color(0xFF0E1117)
val onBackgroundDark = Color(0xFFE2E2E6)      // Visible light text
val surfaceDark = Color(0xFF11141B)           // Dark surface tone
val onSurfaceDark = Color(0xFFE2E2E6)
val surfaceVariantDark = Color(0xFF3E4755)    // dark tint grey
val onSurfaceVariantDark = Color(0xFFC5CBD8)
val outlineDark = Color(0xFF8B95A4)            // Subtle border outline
/**
 * Here the container steps run the other way, brightening from Low (131820) to Highest (29313E).
 */
val surfaceContainerDark = Color(0xFF171C24)
val surfaceContainerHighDark = Color(0xFF202733)
val surfaceContainerHighestDark = Color(0xFF29313E)
val surfaceContainerLowDark = Color(0xFF131820)
