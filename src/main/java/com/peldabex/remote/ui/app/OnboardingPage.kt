/*
 * Holds the title, subtitle and icon for one onboarding page.
 */
package com.peldabex.remote.ui.app

import androidx.compose.ui.graphics.vector.ImageVector

internal data class OnboardingPage(
    val title: String,
    val subtitle: String,
    val icon: ImageVector,
)
