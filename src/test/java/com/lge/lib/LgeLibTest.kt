/*
 * Exercises the library's capture, key and streamer entry points under Robolectric without real
 * devices.
 */
package com.lge.lib

import android.media.projection.IMediaProjection
import android.media.projection.MediaProjection
import com.lge.lib.mediacapture.iface.AudioCaptureIF
import com.lge.lib.mediacapture.iface.VideoCaptureIF
import com.lge.lib.security.iface.MasterKeyFactoryIF
import java.lang.reflect.Proxy
import org.freedesktop.gstreamer.WebOsStreamer
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LgeLibTest {
    @Test
    fun videoStatusFollowsCalls() {
        // A dynamic proxy that answers null to every call stands in for the projection interface.
        val impl = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IMediaProjection::class.java)) { _, _, _ -> null }
        val capture = VideoCaptureIF("tela")
        val prepare = { capture.prepare(640, 480, 160, MediaProjection(null, impl as IMediaProjection, null), null) }
        val steps = listOf(prepare, capture::start, capture::pause, capture::stop)
        // Expects status 1 through 4 after prepare, start, pause and stop, read after each step in
        // order.
        assertEquals(listOf(1, 2, 3, 4), steps.map { it(); capture.status })
    }

    @Test
    fun audioWithoutProjectionReportsError() {
        var errors = 0
        // Starting audio capture with a null projection must report exactly one error.
        AudioCaptureIF(48000, 2).apply { setErrorListener { errors++ } }.startCapture(null, null)
        assertEquals(1, errors)
    }

    @Test
    fun masterKeysAreRandomAndFixedKeysKeepMki() {
        val factory = MasterKeyFactoryIF()
        // Two separate key sets must differ in both key text and MKI text.
        val (a, b) = List(2) { factory.createKeys("srtp")[0] }
        assertNotEquals(a.keySecureText, b.keySecureText)
        assertNotEquals(a.mkiSecureText, b.mkiSecureText)
        // Fixed keys turn the given bytes into the MKI text, which is compared to a literal.
        assertEquals("AQIDBA==", factory.createFixedKeys(byteArrayOf(1, 2, 3, 4))[0].mkiSecureText)
    }

    @Test
    fun streamerInitReturnsOnceLoaded() {
        // The native library path comes from the gstreamer.library system property; the test
        // passes if init returns without throwing.
        System.load(System.getProperty("gstreamer.library"))
        WebOsStreamer.init(null)
    }
}
