/*
 * Lets UI code hold key sending as a plain function value: each call passes the
 * Remotemessage.RemoteKeyCode unchanged to sendKey on the bound view model.
 */
package com.peldabex.remote.navigation

import com.peldabex.remote.androidLib.remote.Remotemessage
import com.peldabex.remote.ui.app.TvRemoteViewModel

internal class SendKeyReference(private val receiver: TvRemoteViewModel) : Function1<Remotemessage.RemoteKeyCode, Unit> {
    override fun invoke(p1: Remotemessage.RemoteKeyCode) {
        receiver.sendKey(p1)
    }
}
