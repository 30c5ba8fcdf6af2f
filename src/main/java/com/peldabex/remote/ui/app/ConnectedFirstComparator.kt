/*
 * Sorts connected devices first, because descending order on a boolean puts true before false.
 */
package com.peldabex.remote.ui.app

import java.util.Comparator

internal fun ConnectedFirstComparator(): Comparator<DeviceUiModel> = compareByDescending { it.isConnected }
