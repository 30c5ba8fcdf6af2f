/*
 * (String) -> Unit adapter that forwards the given text unchanged to the view model's
 * sendKeyboardText.
 */
package com.peldabex.remote.navigation

import com.peldabex.remote.ui.app.TvRemoteViewModel

internal class SendKeyboardTextReference(private val receiver: TvRemoteViewModel) : Function1<String, Unit> {
    override fun invoke(p1: String) {
        receiver.sendKeyboardText(p1)
    }
}
