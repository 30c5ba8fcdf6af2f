package com.peldabex.remote.ui.theme.palette.dynamic

import androidx.compose.runtime.Composable
import com.peldabex.remote.ui.theme.palette.TonalPalettes
import com.peldabex.remote.ui.theme.peldabexElectricBlue
import com.peldabex.remote.ui.theme.peldabexIndigo
import com.peldabex.remote.ui.theme.peldabexMagenta
import com.peldabex.remote.ui.theme.peldabexViolet

// SKELETON
@Composable
fun extractTonalPalettesFromUserWallpaper(): List<TonalPalettes> =
    listOf(peldabexIndigo, peldabexElectricBlue, peldabexViolet, peldabexMagenta).map { TonalPalettes(it) }
