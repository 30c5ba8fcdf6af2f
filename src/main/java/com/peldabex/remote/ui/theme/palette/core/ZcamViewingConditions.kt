package com.peldabex.remote.ui.theme.palette.core

import androidx.compose.runtime.Composable

// SKELETON
@Composable
fun ProvideZcamViewingConditions(content: @Composable () -> Unit) {
    content()
}
