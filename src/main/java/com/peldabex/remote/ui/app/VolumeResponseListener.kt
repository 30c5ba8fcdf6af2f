/*
 * Response listener for volume commands that ignores success and logs failures as warnings,
 * printing null when the error or its message is missing.
 */
package com.peldabex.remote.ui.app

import android.util.Log

import com.connectsdk.service.capability.listeners.ResponseListener
import com.connectsdk.service.command.ServiceCommandError

internal class VolumeResponseListener : ResponseListener<Any> {
    override fun onSuccess(response: Any?) { }
    override fun onError(error: ServiceCommandError?) {
        Log.w("TvRemoteViewModel", "setVolume failed: ${error?.message}")
    }
}
