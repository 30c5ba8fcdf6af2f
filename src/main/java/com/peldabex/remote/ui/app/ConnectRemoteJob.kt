/*
 * Connects to the host with a listener built by the view model; a thrown exception becomes a
 * connect error only while this attempt's token is still the active one.
 */
package com.peldabex.remote.ui.app

import com.connectsdk.device.ConnectableDevice
import com.peldabex.remote.androidLib.AndroidRemoteTv

suspend fun AndroidRemoteTv.connectRemoteJob(
    host: String,
    model: TvRemoteViewModel,
    device: ConnectableDevice,
    onSecretFallbackMessage: String,
    connectionToken: Int,
) {
    try {
        connect(host, model.createRemoteListener(device, host, onSecretFallbackMessage, connectionToken))
    } catch (error: Exception) {
        if (model.isActiveConnection(connectionToken)) {
            model.handleConnectError(device, error.message ?: "connection failed")
        }
    }
}
