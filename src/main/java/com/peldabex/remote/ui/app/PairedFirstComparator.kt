/*
 * Keeps the given comparator's order, and only on a tie puts paired devices ahead of unpaired
 * ones.
 */
package com.peldabex.remote.ui.app

import java.util.Comparator

internal fun PairedFirstComparator(previousComparator: Comparator<DeviceUiModel>): Comparator<DeviceUiModel> = Comparator { a, b ->
    val previousCompare = previousComparator.compare(a, b)
    if (previousCompare != 0) previousCompare else compareByDescending<DeviceUiModel> { it.isPaired }.compare(a, b)
}
