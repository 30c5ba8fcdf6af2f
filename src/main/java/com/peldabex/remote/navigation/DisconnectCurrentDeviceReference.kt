/*
 * No-argument callback that forwards each invocation to disconnectCurrentDevice on the bound view
 * model.
 */
package com.peldabex.remote.navigation

import com.peldabex.remote.ui.app.TvRemoteViewModel

internal class DisconnectCurrentDeviceReference(private val receiver: TvRemoteViewModel) : Function0<Unit> {
    override fun invoke() {
        receiver.disconnectCurrentDevice()
    }
}
