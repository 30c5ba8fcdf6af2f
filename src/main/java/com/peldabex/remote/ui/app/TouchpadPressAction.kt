/*
 * Marks the touchpad as touched for the whole length of a press, then clears the drag offset and
 * the touch flag.
 */
package com.peldabex.remote.ui.app

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

internal suspend fun PressGestureScope.touchpadPress(
    offset: Offset,
    isTouchActive: MutableState<Boolean>,
    dragOffset: MutableState<Offset>,
) {
    isTouchActive.value = true
    // Suspends until release or cancellation, and both outcomes run the reset below.
    tryAwaitRelease()
    dragOffset.value = Offset.Zero
    isTouchActive.value = false
}
