/*
 * (Int) -> Unit wrapper that passes its integer argument as-is to the view model's
 * sendKeyboardBackspace.
 */
package com.peldabex.remote.navigation

import com.peldabex.remote.ui.app.TvRemoteViewModel

internal class SendKeyboardBackspaceReference(private val receiver: TvRemoteViewModel) : Function1<Int, Unit> {
    override fun invoke(p1: Int) {
        receiver.sendKeyboardBackspace(p1)
    }
}
