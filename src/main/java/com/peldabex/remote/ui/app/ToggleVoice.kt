/*
 * Flips voice search on the remote and mirrors the resulting active flag into UI state; any
 * failure is logged and shown as a status message.
 */
package com.peldabex.remote.ui.app

import android.util.Log

import com.peldabex.remote.androidLib.AndroidRemoteTv
import kotlinx.coroutines.flow.update

suspend fun AndroidRemoteTv.toggleVoice(model: TvRemoteViewModel) {
    try {
        if (isVoiceActive) stopVoice() else startVoice()
        model._uiState.update { state -> state.copy(isVoiceActive = isVoiceActive) }
    } catch (e: Exception) {
        Log.e("TvRemoteViewModel", "Voice search failed", e)
        model.showStatus("A busca por voz não está disponível agora.", true)
    }
}
