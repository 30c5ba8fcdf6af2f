/*
 * Single-argument function that passes its String straight to the view model's connectToDevice.
 */
package com.peldabex.remote.navigation

import com.peldabex.remote.ui.app.TvRemoteViewModel

internal class ConnectToDeviceReference(private val receiver: TvRemoteViewModel) : Function1<String, Unit> {
    override fun invoke(p1: String) {
        receiver.connectToDevice(p1)
    }
}
