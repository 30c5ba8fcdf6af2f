/*
 * Keeps the given comparator's order and breaks its ties by lowercased name, so "Bedroom" sorts
 * before "kitchen" regardless of case.
 */
package com.peldabex.remote.ui.app

import java.util.Comparator

internal fun NameThenComparator(previousComparator: Comparator<DeviceUiModel>): Comparator<DeviceUiModel> = Comparator { a, b ->
    val previousCompare = previousComparator.compare(a, b)
    if (previousCompare != 0) previousCompare else compareBy<DeviceUiModel> { it.name.lowercase() }.compare(a, b)
}
