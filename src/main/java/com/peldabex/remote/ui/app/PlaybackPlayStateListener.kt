/*
 * Maps the reported play state onto the cast state's playing flag.
 */
package com.peldabex.remote.ui.app

import com.connectsdk.service.capability.MediaControl
import com.connectsdk.service.command.ServiceCommandError
import kotlinx.coroutines.flow.update

internal class PlaybackPlayStateListener(
    private val viewModel: TvRemoteViewModel,
) : MediaControl.PlayStateListener {
    override fun onSuccess(playState: MediaControl.PlayStateStatus?) {
        // Buffering counts as playing; every other state, including null, sets the flag to false.
        val isPlaying = playState == MediaControl.PlayStateStatus.Playing ||
            playState == MediaControl.PlayStateStatus.Buffering
        viewModel._uiState.update { state ->
            state.copy(cast = state.cast.copy(isPlaying = isPlaying))
        }
    }

    /**
     * Errors are ignored, so the previous flag stays.
     */
    override fun onError(error: ServiceCommandError?) { }
}
