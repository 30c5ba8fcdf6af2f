/*
 * Function of one Float that passes the value untouched to the view model's setVolume.
 */
package com.peldabex.remote.navigation

import com.peldabex.remote.ui.app.TvRemoteViewModel

internal class SetVolumeReference(private val receiver: TvRemoteViewModel) : Function1<Float, Unit> {
    override fun invoke(p1: Float) {
        receiver.setVolume(p1)
    }
}
