/*
 * Shows the keyboard dialog by setting its shared state when connected; otherwise it only calls
 * the connection-required callback.
 */
package com.peldabex.remote.ui.app

import androidx.compose.runtime.MutableState

internal fun handleKeyboardOpen(
    isConnected: Boolean,
    onRequireConnection: () -> Unit,
    showKeyboardDialog: MutableState<Boolean>,
) {
    if (isConnected) {
        showKeyboardDialog.value = true
    } else {
        onRequireConnection()
    }
}
