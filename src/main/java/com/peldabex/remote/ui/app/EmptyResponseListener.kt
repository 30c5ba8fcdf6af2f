/*
 * Response listener that ignores both success and error, for commands whose result needs no
 * handling.
 */
package com.peldabex.remote.ui.app

import com.connectsdk.service.capability.listeners.ResponseListener
import com.connectsdk.service.command.ServiceCommandError

internal class EmptyResponseListener : ResponseListener<Any> {
    override fun onSuccess(response: Any?) { }
    override fun onError(error: ServiceCommandError?) { }
}
