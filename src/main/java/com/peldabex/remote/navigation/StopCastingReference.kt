/*
 * Binds stopCasting on a held view model as a plain () -> Unit value.
 */
package com.peldabex.remote.navigation

import com.peldabex.remote.ui.app.TvRemoteViewModel

internal class StopCastingReference(private val receiver: TvRemoteViewModel) : Function0<Unit> {
    override fun invoke() {
        receiver.stopCasting()
    }
}
