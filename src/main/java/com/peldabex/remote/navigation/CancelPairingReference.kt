/*
 * Wraps a TvRemoteViewModel as a no-argument function whose every invoke calls its cancelPairing.
 */
package com.peldabex.remote.navigation

import com.peldabex.remote.ui.app.TvRemoteViewModel

internal class CancelPairingReference(private val receiver: TvRemoteViewModel) : Function0<Unit> {
    override fun invoke() {
        receiver.cancelPairing()
    }
}
