/*
 * Tries to resume an existing pairing with the host through a listener whose callbacks act only
 * while the connection token is still active, so a superseded attempt cannot change state. If the
 * TV asks for a pairing code, the stored host and pin flag are cleared. When a fresh fallback is
 * allowed, a new connect is started that prompts for the code; otherwise the attempt fails. On
 * connect, the remote is stored on the app and the device is attached.
 */
package com.peldabex.remote.ui.app

import androidx.core.content.edit
import com.connectsdk.device.ConnectableDevice
import com.peldabex.remote.androidLib.AndroidRemoteTv
import com.peldabex.remote.androidLib.AndroidTvListener

suspend fun AndroidRemoteTv.reconnectRemoteJob(
    host: String,
    model: TvRemoteViewModel,
    connectionToken: Int,
    device: ConnectableDevice,
    allowFreshFallback: Boolean,
) {
    try {
        reconnect(
            host,
            object : AndroidTvListener {
                override fun onSessionCreated() { }

                override fun onSecretRequested() {
                    if (!model.isActiveConnection(connectionToken)) return
                    // Runs before either branch, so both the fallback and the failure path leave
                    // no saved host and the pin flag false.
                    model.prefs.edit {
                        remove("HOST")
                        putBoolean("pin", false)
                    }
                    if (allowFreshFallback) {
                        model.connectRemote(
                            device,
                            host,
                            "Digite o código exibido na TV para concluir a reconexão.",
                        )
                    } else {
                        model.handleConnectError(device, "pairing code needed to reconnect")
                    }
                }

                override fun onPaired() { }

                override fun onConnectingToRemote() { }

                override fun onConnected() {
                    if (!model.isActiveConnection(connectionToken)) return
                    // The remote is published on the app only here, after the session is up and
                    // the token is still current.
                    model.app.androidRemoteTv = this@reconnectRemoteJob
                    model.attachConnectableDevice(device, host, connectionToken)
                }

                override fun onDisconnect() {
                    // The token check keeps a late disconnect from an old attempt from tearing
                    // down a newer connection.
                    if (!model.isActiveConnection(connectionToken)) return
                    model.handleDeviceDisconnected()
                }

                override fun onImeShow(text: String, fieldCounter: Int) {
                    if (!model.isActiveConnection(connectionToken)) return
                    model.syncImeState(text, fieldCounter)
                }

                override fun onError(error: String) {
                    if (!model.isActiveConnection(connectionToken)) return
                    model.handleConnectError(device, error)
                }
            },
        )
    } catch (error: Exception) {
        // An exception with no message is reported as "reconnect failed", and only for the active
        // attempt.
        if (model.isActiveConnection(connectionToken)) {
            model.handleConnectError(device, error.message ?: "reconnect failed")
        }
    }
}
