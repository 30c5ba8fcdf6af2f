/*
 * (Float) -> Unit adapter that hands its argument unchanged to the view model's seekTo.
 */
package com.peldabex.remote.navigation

import com.peldabex.remote.ui.app.TvRemoteViewModel

internal class SeekToReference(private val receiver: TvRemoteViewModel) : Function1<Float, Unit> {
    override fun invoke(p1: Float) {
        receiver.seekTo(p1)
    }
}
