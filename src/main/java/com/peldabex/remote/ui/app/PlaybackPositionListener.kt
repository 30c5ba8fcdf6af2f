/*
 * Stores the reported playback position in the cast state and derives progress from it and the
 * last known duration.
 */
package com.peldabex.remote.ui.app

import com.connectsdk.service.capability.MediaControl
import com.connectsdk.service.command.ServiceCommandError
import kotlinx.coroutines.flow.update

internal class PlaybackPositionListener(
    private val viewModel: TvRemoteViewModel,
) : MediaControl.PositionListener {
    override fun onSuccess(position: Long?) {
        // Unlike a null duration, which is skipped, a null position resets to 0.
        val safePosition = position ?: 0L
        // For example, 90000 ms against 60000 ms clamps to 1, and with no duration yet (0)
        // progress stays 0.
        viewModel._uiState.update { state ->
            state.copy(
                cast = state.cast.copy(
                    positionMs = safePosition,
                    progress = if (state.cast.durationMs > 0) {
                        (safePosition.toFloat() / state.cast.durationMs).coerceIn(0f, 1f)
                    } else 0f,
                ),
            )
        }
    }

    /**
     * Errors are ignored, so the last position stays.
     */
    override fun onError(error: ServiceCommandError?) { }
}
