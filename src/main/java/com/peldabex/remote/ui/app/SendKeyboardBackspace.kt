/*
 * Sends count short DEL key presses one after another; zero or negative sends none, and a null
 * remote makes each one a no-op.
 */
package com.peldabex.remote.ui.app

import com.peldabex.remote.androidLib.remote.Remotemessage

suspend fun sendKeyboardBackspace(
    count: Int,
    model: TvRemoteViewModel,
) {
    repeat(count) {
        model.app.androidRemoteTv?.sendCommand(
            Remotemessage.RemoteKeyCode.KEYCODE_DEL,
            Remotemessage.RemoteDirection.SHORT,
        )
    }
}
