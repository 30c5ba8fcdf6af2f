/*
 * Holds one process-wide connection flag as a state flow that starts at false.
 */
package com.peldabex.remote.utils

import kotlinx.coroutines.flow.MutableStateFlow

object Constant {
    val isConnected = MutableStateFlow(false)
}
