/*
 * No-argument function bound to one view model; each call runs its refreshDiscoveredDevices
 * method.
 */
package com.peldabex.remote.navigation

import com.peldabex.remote.ui.app.TvRemoteViewModel

internal class RefreshDiscoveredDevicesReference(private val receiver: TvRemoteViewModel) : Function0<Unit> {
    override fun invoke() {
        receiver.refreshDiscoveredDevices()
    }
}
