package com.peldabex.remote.ui.app

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.connectsdk.device.ConnectableDevice
import com.peldabex.remote.AndroidTVRemoteApp
import com.peldabex.remote.androidLib.AndroidTvListener
import com.peldabex.remote.androidLib.remote.Remotemessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

// SKELETON: connection logic comes with issue 5, casting with issue 7.
class TvRemoteViewModel(application: Application) : AndroidViewModel(application) {
    internal val _uiState = MutableStateFlow(TvRemoteUiState())
    internal val uiState: StateFlow<TvRemoteUiState> = _uiState
    internal val app: AndroidTVRemoteApp get() = getApplication()
    internal val prefs: SharedPreferences = application.getSharedPreferences("android_tv_prefs", Context.MODE_PRIVATE)

    internal fun createRemoteListener(device: ConnectableDevice, host: String, message: String, token: Int): AndroidTvListener =
        VolumeTvListener()

    internal fun isActiveConnection(token: Int): Boolean = false

    internal fun handleConnectError(device: ConnectableDevice, message: String) = showStatus(message, true)

    internal fun connectRemote(device: ConnectableDevice, host: String, message: String) {}

    internal fun attachConnectableDevice(device: ConnectableDevice, host: String, token: Int) {}

    internal fun handleDeviceDisconnected() {}

    internal fun syncImeState(text: String, fieldCounter: Int) {}

    internal fun showStatus(message: String, isError: Boolean) {
        _uiState.update { it.copy(statusMessage = message, isError = isError) }
    }

    fun refreshDiscoveredDevices() {}
    fun connectToDevice(id: String) {}
    fun submitPairingCode(code: String) {}
    fun cancelPairing() {}
    fun disconnectCurrentDevice() {}
    fun clearStatus() = _uiState.update { it.copy(statusMessage = null, isError = false) }
    fun onUserRated() {}
    fun onUserFeedbackClicked() {}
    fun dismissRatingPrompt() {}

    private fun remote(block: suspend com.peldabex.remote.androidLib.AndroidRemoteTv.() -> Unit) {
        val tv = app.androidRemoteTv ?: return
        viewModelScope.launch(Dispatchers.IO) { tv.block() }
    }

    fun sendKey(key: Remotemessage.RemoteKeyCode) = remote { sendCommand(key, Remotemessage.RemoteDirection.SHORT) }
    fun volumeUp() = sendKey(Remotemessage.RemoteKeyCode.KEYCODE_VOLUME_UP)
    fun volumeDown() = sendKey(Remotemessage.RemoteKeyCode.KEYCODE_VOLUME_DOWN)
    fun sendKeyboardText(text: String) = remote { sendText(text) }
    fun sendKeyboardBackspace(count: Int) {
        viewModelScope.launch(Dispatchers.IO) { sendKeyboardBackspace(count, this@TvRemoteViewModel) }
    }
    fun sendKeyboardEnter() = sendKey(Remotemessage.RemoteKeyCode.KEYCODE_ENTER)
    fun toggleVoice() = remote { toggleVoice(this@TvRemoteViewModel) }

    internal fun castMedia(item: MediaItemUi) {}
    fun togglePlayback() {}
    fun seekTo(fraction: Float) {}
    fun stopCasting() {}
    fun setVolume(volume: Float) {}
}
