/*
 * Remote-TV listener whose callbacks all do nothing, for calls where session, pairing, input and
 * error events need no reaction.
 */
package com.peldabex.remote.ui.app

import com.peldabex.remote.androidLib.AndroidTvListener

internal class VolumeTvListener : AndroidTvListener {
    override fun onSessionCreated() { }
    override fun onSecretRequested() { }
    override fun onPaired() { }
    override fun onConnectingToRemote() { }
    override fun onConnected() { }
    override fun onDisconnect() { }
    override fun onImeShow(text: String, fieldCounter: Int) { }
    override fun onError(error: String) { }
}
