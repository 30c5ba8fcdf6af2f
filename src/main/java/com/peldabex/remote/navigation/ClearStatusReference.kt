/*
 * Function object for UI callbacks: invoking it calls clearStatus on the held view model.
 */
package com.peldabex.remote.navigation

import com.peldabex.remote.ui.app.TvRemoteViewModel

internal class ClearStatusReference(private val receiver: TvRemoteViewModel) : Function0<Unit> {
    override fun invoke() {
        receiver.clearStatus()
    }
}
