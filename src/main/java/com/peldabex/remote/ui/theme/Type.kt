/*
 * Supplies the app's typography as the Material 3 defaults, unchanged.
 */
package com.peldabex.remote.ui.theme

import androidx.compose.material3.Typography

val typography = Typography()
