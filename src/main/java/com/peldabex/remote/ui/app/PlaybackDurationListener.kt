/*
 * Stores the reported media duration in the cast state and recomputes the progress fraction from
 * the position already held there.
 */
package com.peldabex.remote.ui.app

import com.connectsdk.service.capability.MediaControl
import com.connectsdk.service.command.ServiceCommandError
import kotlinx.coroutines.flow.update

internal class PlaybackDurationListener(
    private val viewModel: TvRemoteViewModel,
) : MediaControl.DurationListener {
    override fun onSuccess(duration: Long?) {
        // A null duration leaves the state untouched.
        val safeDuration = duration ?: return
        // Progress is position over duration clamped to 0..1, e.g. 30000 of 60000 ms gives 0.5; a
        // zero duration gives 0 instead of dividing.
        viewModel._uiState.update { state ->
            state.copy(
                cast = state.cast.copy(
                    durationMs = safeDuration,
                    progress = if (safeDuration > 0) {
                        (state.cast.positionMs.toFloat() / safeDuration).coerceIn(0f, 1f)
                    } else 0f,
                ),
            )
        }
    }

    /**
     * Errors are ignored, so the last known duration stays.
     */
    override fun onError(error: ServiceCommandError?) { }
}
