package com.peldabex.remote.ui.app

import android.net.Uri
import androidx.lifecycle.viewModelScope
import com.connectsdk.discovery.DiscoveryManager
import com.connectsdk.service.capability.listeners.ResponseListener
import com.connectsdk.service.command.ServiceCommandError
import fi.iki.elonen.NanoHTTPD
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.net.Socket

// Serves the item to the TV over HTTP, then polls the TV's player.
internal class CastSession(private val viewModel: TvRemoteViewModel) {
    private var server: NanoHTTPD? = null
    private var polling: Job? = null
    private val device get() = viewModel._uiState.value.connectedDevice?.let { DiscoveryManager.getInstance().allDevices[it.id] }
    private val control get() = device?.mediaControl

    private fun fail(message: String?) = viewModel.showStatus("Falha ao transmitir: $message", true)

    private fun update(change: (CastUiState) -> CastUiState) = viewModel._uiState.update { it.copy(cast = change(it.cast)) }

    fun cast(item: MediaItemUi) {
        val device = device ?: return
        update { CastUiState(item = item, isPlaying = true, volume = it.volume) }
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            runCatching {
                val phoneAddress = Socket(device.ipAddress, 36866).use { it.localAddress.hostAddress }
                server?.stop()
                val httpServer = object : NanoHTTPD(phoneAddress, 0) {
                    override fun serve(session: IHTTPSession) = newChunkedResponse(
                        Response.Status.OK,
                        item.mimeType,
                        viewModel.app.contentResolver.openInputStream(Uri.parse(item.uri)),
                    )
                }
                httpServer.start()
                server = httpServer
                device.mediaPlayer.playMedia("http://$phoneAddress:${httpServer.listeningPort}/${item.id}", item.mimeType, item.title, item.durationMs, object : ResponseListener<Any> {
                    override fun onSuccess(response: Any?) = poll()
                    override fun onError(error: ServiceCommandError?) = fail(error?.message)
                })
            }.onFailure { fail(it.message) }
        }
    }

    private fun poll() {
        polling?.cancel()
        polling = viewModel.viewModelScope.launch(Dispatchers.IO) {
            while (true) {
                control?.getDuration(PlaybackDurationListener(viewModel))
                control?.getPosition(PlaybackPositionListener(viewModel))
                control?.getPlayState(PlaybackPlayStateListener(viewModel))
                delay(1000)
            }
        }
    }

    fun togglePlayback() {
        val playing = viewModel._uiState.value.cast.isPlaying
        if (playing) control?.pause(EmptyResponseListener()) else control?.play(EmptyResponseListener())
        update { it.copy(isPlaying = !playing) }
    }

    fun seekTo(fraction: Float) {
        val positionMs = (fraction * viewModel._uiState.value.cast.durationMs).toLong()
        control?.seek(positionMs, EmptyResponseListener())
        update { it.copy(positionMs = positionMs, progress = fraction) }
    }

    fun stop() {
        polling?.cancel()
        control?.stop(EmptyResponseListener())
        update { CastUiState(volume = it.volume) }
    }

    fun setVolume(volume: Float) {
        device?.volumeControl?.setVolume(volume, VolumeResponseListener())
        update { it.copy(volume = volume) }
    }
}
