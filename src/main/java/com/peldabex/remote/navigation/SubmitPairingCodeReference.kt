/*
 * (String) -> Unit wrapper that gives the entered string unchanged to submitPairingCode on the
 * view model.
 */
package com.peldabex.remote.navigation

import com.peldabex.remote.ui.app.TvRemoteViewModel

internal class SubmitPairingCodeReference(private val receiver: TvRemoteViewModel) : Function1<String, Unit> {
    override fun invoke(p1: String) {
        receiver.submitPairingCode(p1)
    }
}
