/*
 * Connects the screens to network discovery and to the TV remote connection. It exposes a single
 * TvRemoteUiState flow and keeps the connection details in shared preferences. Discovery callbacks
 * rebuild the device list and may start one automatic reconnect to the saved host. A connect
 * builds a pending remote, runs its job on IO, and receives results through a listener tied to a
 * connection token. On connect, the pending remote is moved into the application object, where
 * key, text and voice commands find it. Any newer attempt, cancel or disconnect increments the
 * token, which makes older listeners ignore their callbacks.
 */
package com.peldabex.remote.ui.app

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.connectsdk.device.ConnectableDevice
import com.connectsdk.discovery.DiscoveryManager
import com.connectsdk.discovery.DiscoveryManagerListener
import com.connectsdk.service.command.ServiceCommandError
import com.peldabex.remote.AndroidTVRemoteApp
import com.peldabex.remote.androidLib.AndroidRemoteTv
import com.peldabex.remote.androidLib.AndroidTvListener
import com.peldabex.remote.androidLib.remote.Remotemessage
import com.peldabex.remote.utils.Constant
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicInteger
import kotlin.concurrent.thread

/**
 * All UI state flows through _uiState.update, so every change is a copy of the latest snapshot.
 */
class TvRemoteViewModel(application: Application) : AndroidViewModel(application) {
    internal val _uiState = MutableStateFlow(TvRemoteUiState())
    internal val uiState: StateFlow<TvRemoteUiState> = _uiState
    internal val app: AndroidTVRemoteApp get() = getApplication()
    internal val prefs: SharedPreferences = application.getSharedPreferences("android_tv_prefs", Context.MODE_PRIVATE)

    /**
     * Each listener captures the token that was current when its attempt began. A connect, cancel
     * or disconnect increments it, so callbacks from an older attempt fail isActiveConnection and
     * are dropped.
     */
    private val connectionToken = AtomicInteger()
    /**
     * Holds the remote still being connected or paired. It is cleared once the remote is attached
     * or cancelled, and it is read from both the main thread and IO coroutines.
     */
    @Volatile private var pendingRemote: AndroidRemoteTv? = null
    /**
     * Limits automatic reconnect to one try for the life of this view model.
     */
    private var autoReconnectTried = false
    private val discovery = run {
        // The manager is initialized before getInstance is called.
        DiscoveryManager.init(application)
        DiscoveryManager.getInstance()
    }
    /**
     * Adds and updates may trigger auto-reconnect, removals only rebuild the list, and discovery
     * failures are ignored.
     */
    private val discoveryListener = object : DiscoveryManagerListener {
        override fun onDeviceAdded(manager: DiscoveryManager, device: ConnectableDevice) = onDeviceFound(device)
        override fun onDeviceUpdated(manager: DiscoveryManager, device: ConnectableDevice) = onDeviceFound(device)
        override fun onDeviceRemoved(manager: DiscoveryManager, device: ConnectableDevice) = publishDevices()
        override fun onDiscoveryFailed(manager: DiscoveryManager, error: ServiceCommandError) {}
    }

    init {
        discovery.addListener(discoveryListener)
        // Devices already known to the shared manager are replayed, so the list and auto-reconnect
        // don't wait for new callbacks.
        discovery.allDevices.values.forEach(::onDeviceFound)
        refreshDiscoveredDevices()
    }

    override fun onCleared() {
        discovery.removeListener(discoveryListener)
        cancelPairing()
        disconnectCurrentDevice()
    }

    /**
     * Synchronized so that checking and setting autoReconnectTried happens as one step for each
     * caller.
     */
    @Synchronized
    private fun onDeviceFound(device: ConnectableDevice) {
        publishDevices()
        val host = device.ipAddress
        // Auto-reconnect runs only on the first match, only while the setting is on (default
        // true), only after a successful pairing, and only for the saved host.
        if (autoReconnectTried || !prefs.getBoolean("auto_reconnect", true) || !prefs.getBoolean("pin", false) ||
            prefs.getString("HOST", null) != host
        ) return
        autoReconnectTried = true
        val token = connectionToken.incrementAndGet()
        val tv = AndroidRemoteTv(app.filesDir).also { pendingRemote = it }
        viewModelScope.launch(Dispatchers.IO) { tv.reconnectRemoteJob(host, this@TvRemoteViewModel, token, device, true) }
    }

    private fun publishDevices() {
        // The saved host counts as paired only while "pin" is true.
        val pairedHost = prefs.getString("HOST", null).takeIf { prefs.getBoolean("pin", false) }
        _uiState.update { state ->
            state.copy(
                devices = discovery.allDevices.values.map {
                    // Connected is matched by id, and paired by IP against the saved host.
                    DeviceUiModel(it.id, it.friendlyName, it.ipAddress, it.id == state.connectedDevice?.id, it.ipAddress == pairedHost)
                },
            )
        }
    }

    /**
     * Every callback checks its captured token first, so a superseded attempt cannot change the
     * state.
     */
    internal fun createRemoteListener(device: ConnectableDevice, host: String, message: String, token: Int): AndroidTvListener =
        object : AndroidTvListener {
            override fun onSecretRequested() {
                if (!isActiveConnection(token)) return
                _uiState.update { it.copy(pairingDevice = DeviceUiModel(device.id, device.friendlyName, host), pairingMessage = message) }
            }

            override fun onPaired() {
                if (!isActiveConnection(token)) return
                // Saving the host and the pin flag enables auto-reconnect and the paired label on
                // later discovery.
                prefs.edit {
                    putString("HOST", host)
                    putBoolean("pin", true)
                }
            }

            override fun onSessionCreated() {}

            override fun onConnectingToRemote() {}

            override fun onConnected() {
                if (!isActiveConnection(token)) return
                // The pending remote becomes the app-wide one, which the key, text and voice
                // commands use.
                app.androidRemoteTv = pendingRemote
                attachConnectableDevice(device, host, token)
            }

            override fun onDisconnect() {
                if (isActiveConnection(token)) handleDeviceDisconnected()
            }

            override fun onImeShow(text: String, fieldCounter: Int) {
                if (isActiveConnection(token)) syncImeState(text, fieldCounter)
            }

            override fun onError(error: String) {
                if (isActiveConnection(token)) handleConnectError(device, error)
            }
        }

    internal fun isActiveConnection(token: Int): Boolean = token == connectionToken.get()

    internal fun handleConnectError(device: ConnectableDevice, message: String) {
        cancelPairing()
        showStatus("Falha ao conectar: $message", true)
    }

    /**
     * The new token is taken before the job starts, so any older attempt's callbacks are already
     * stale.
     */
    internal fun connectRemote(device: ConnectableDevice, host: String, message: String) {
        val token = connectionToken.incrementAndGet()
        val tv = AndroidRemoteTv(app.filesDir).also { pendingRemote = it }
        _uiState.update { it.copy(connectingDeviceId = device.id) }
        viewModelScope.launch(Dispatchers.IO) { tv.connectRemoteJob(host, this@TvRemoteViewModel, device, message, token) }
    }

    internal fun attachConnectableDevice(device: ConnectableDevice, host: String, token: Int) {
        pendingRemote = null
        // The connection count grows on each attach. The rating prompt shows once the count
        // reaches rating_prompt_at (default 3) and it is not yet answered; for example, the 3rd
        // connection asks.
        val connections = prefs.getInt("connection_count", 0) + 1
        prefs.edit { putInt("connection_count", connections) }
        val askRating = !prefs.getBoolean("rating_answered", false) && connections >= prefs.getInt("rating_prompt_at", 3)
        Constant.isConnected.value = true
        _uiState.update {
            it.copy(
                connectedDevice = DeviceUiModel(device.id, device.friendlyName, host, true, true),
                connectingDeviceId = null,
                pairingDevice = null,
                showRatingPrompt = it.showRatingPrompt || askRating,
            )
        }
        showStatus("Conectado a ${device.friendlyName}", false)
        publishDevices()
    }

    internal fun handleDeviceDisconnected() {
        app.androidRemoteTv = null
        Constant.isConnected.value = false
        _uiState.update { it.copy(connectedDevice = null, connectingDeviceId = null, pairingDevice = null) }
        // The device list is rebuilt after the status so that the connected flag clears.
        showStatus("TV desconectada", false)
        publishDevices()
    }

    internal fun syncImeState(text: String, fieldCounter: Int) = _uiState.update { it.copy(imeText = text) }

    internal fun showStatus(message: String, isError: Boolean) {
        _uiState.update { it.copy(statusMessage = message, isError = isError) }
    }

    fun refreshDiscoveredDevices() = discovery.start()

    /**
     * An id no longer known to discovery is ignored silently.
     */
    fun connectToDevice(id: String) {
        val device = discovery.allDevices.values.firstOrNull { it.id == id } ?: return
        connectRemote(device, device.ipAddress, "Digite o código exibido na TV.")
    }

    fun submitPairingCode(code: String) {
        // Without a pending remote there is nothing to pair, so the code is dropped.
        val tv = pendingRemote ?: return
        viewModelScope.launch(Dispatchers.IO) { tv.sendSecret(code) }
    }

    fun cancelPairing() {
        val tv = pendingRemote
        pendingRemote = null
        // An already active remote is left alone. Otherwise the token is incremented so its
        // callbacks are ignored, and it is disconnected off the main thread.
        if (tv != null && tv !== app.androidRemoteTv) {
            connectionToken.incrementAndGet()
            thread { tv.disconnect() }
        }
        _uiState.update { it.copy(connectingDeviceId = null, pairingDevice = null) }
    }

    fun disconnectCurrentDevice() {
        val tv = app.androidRemoteTv ?: return
        // Incrementing the token first keeps the closing remote's onDisconnect from running the
        // handler twice.
        connectionToken.incrementAndGet()
        handleDeviceDisconnected()
        thread { tv.disconnect() }
    }

    fun clearStatus() = _uiState.update { it.copy(statusMessage = null, isError = false) }

    fun onUserRated() = answerRatingPrompt()

    fun onUserFeedbackClicked() = answerRatingPrompt()

    private fun answerRatingPrompt() {
        prefs.edit { putBoolean("rating_answered", true) }
        _uiState.update { it.copy(showRatingPrompt = false) }
    }

    fun dismissRatingPrompt() {
        // Pushes the prompt 3 connections further; for example, a count of 5 moves the threshold
        // to 8.
        prefs.edit { putInt("rating_prompt_at", prefs.getInt("connection_count", 0) + 3) }
        _uiState.update { it.copy(showRatingPrompt = false) }
    }

    /**
     * Does nothing without a connected remote, and uses the remote captured at the time of the
     * call.
     */
    private fun remote(block: suspend com.peldabex.remote.androidLib.AndroidRemoteTv.() -> Unit) {
        val tv = app.androidRemoteTv ?: return
        viewModelScope.launch(Dispatchers.IO) { tv.block() }
    }

    fun sendKey(key: Remotemessage.RemoteKeyCode) = remote { sendCommand(key, Remotemessage.RemoteDirection.SHORT) }
    fun volumeUp() = sendKey(Remotemessage.RemoteKeyCode.KEYCODE_VOLUME_UP)
    fun volumeDown() = sendKey(Remotemessage.RemoteKeyCode.KEYCODE_VOLUME_DOWN)
    fun sendKeyboardText(text: String) = remote { sendText(text) }
    fun sendKeyboardBackspace(count: Int) {
        // Unlike remote { }, this launches even without a connected remote and hands the work to a
        // two-argument function along with this view model.
        viewModelScope.launch(Dispatchers.IO) { sendKeyboardBackspace(count, this@TvRemoteViewModel) }
    }
    fun sendKeyboardEnter() = sendKey(Remotemessage.RemoteKeyCode.KEYCODE_ENTER)
    fun toggleVoice() = remote { toggleVoice(this@TvRemoteViewModel) }

    /**
     * Property initializers and init blocks run in textual order, so this is created after the
     * init block above.
     */
    private val castSession = CastSession(this)
    internal fun castMedia(item: MediaItemUi) = castSession.cast(item)
    fun togglePlayback() = castSession.togglePlayback()
    fun seekTo(fraction: Float) = castSession.seekTo(fraction)
    fun stopCasting() = castSession.stop()
    fun setVolume(volume: Float) = castSession.setVolume(volume)
}
