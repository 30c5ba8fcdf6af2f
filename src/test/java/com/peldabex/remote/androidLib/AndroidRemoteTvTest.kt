/*
 * Robolectric tests that drive AndroidRemoteTv against a StandInTv on a loopback address, covering
 * pairing, reconnection, commands sent to the TV and messages sent by it. Listener callbacks
 * become strings in a queue that expect() reads in order, while what reached the TV is checked in
 * the TV's own event log with waitFor. Each test gets a new TV and a new temporary folder. pair()
 * takes the phone from the code prompt to a connected session, and stop() disconnects the phone
 * and shuts the TV after every test.
 */
package com.peldabex.remote.androidLib

import com.peldabex.remote.androidLib.remote.Remotemessage.RemoteDirection.SHORT
import com.peldabex.remote.androidLib.remote.Remotemessage.RemoteKeyCode
import com.peldabex.tv.StandInTv
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * Loopback address that StandInTv binds its ports to and that every connect and reconnect dials.
 */
private const val HOST = "127.0.4.1"

@RunWith(RobolectricTestRunner::class)
class AndroidRemoteTvTest {
    @get:Rule
    val folder = TemporaryFolder()
    /**
     * JUnit builds one class instance per test, so every test meets a started TV with no paired
     * phone, no code and no voice sessions.
     */
    private val tv = StandInTv(HOST, "Teste").apply { start() }
    private val events = LinkedBlockingQueue<String>()
    private val listener = object : AndroidTvListener {
        override fun onSecretRequested() { events.add("secret") }
        override fun onPaired() { events.add("paired") }
        // These two callbacks add no event, so the strings passed to expect() never have to
        // include them.
        override fun onSessionCreated() {}
        override fun onConnected() { events.add("connected") }
        override fun onError(error: String) { events.add("error") }
        override fun onImeShow(text: String, fieldCounter: Int) { events.add("ime $text") }
        override fun onConnectingToRemote() {}
        override fun onDisconnect() { events.add("disconnect") }
    }
    /**
     * Lazy so that folder.root is first read inside a test, after the TemporaryFolder rule has
     * created the folder; reading it while the class is built would throw.
     */
    private val remote by lazy { AndroidRemoteTv(folder.root) }

    @After
    fun stop() {
        remote.disconnect()
        tv.stop()
    }

    /**
     * Each expected string has to be the next queued event within 10 seconds. On a timeout poll
     * gives null and assertEquals fails, while events left after the last expected one are never
     * checked.
     */
    private fun expect(vararg expected: String) = expected.forEach { assertEquals(it, events.poll(10, TimeUnit.SECONDS)) }

    private fun pair() {
        remote.connect(HOST, listener)
        expect("secret")
        remote.sendSecret(tv.currentCode())
        expect("paired", "connected")
    }

    @Test
    fun pairsWithTheShownCodeOnly() {
        remote.connect(HOST, listener)
        expect("secret")
        // Read only after "secret", because the TV sets its code while handling the phone's
        // pairing configuration and it is null before that.
        val code = tv.currentCode()
        // Flips the lowest bit of the first byte and keeps the rest: for "A1B2C3" this sends
        // "A0B2C3". That code differs from the TV's by one bit, so the listener must report an
        // error.
        remote.sendSecret("%02X".format(code.take(2).toInt(16) xor 1) + code.drop(2))
        expect("error")
        // The TV's log must still lack "paired", so the rejected code registered nothing on the
        // TV.
        assertFalse("paired" in tv.events())
        // The right code in lower case must still pair, with no new connect call after the
        // failure.
        remote.sendSecret(code.lowercase())
        expect("paired", "connected")
    }

    @Test
    fun reconnectsWithoutCodeUntilTheTvForgetsThePhone() {
        pair()
        remote.disconnect()
        // A new AndroidRemoteTv over the same folder must reach "connected" with no secret, since
        // the TV still trusts the client certificate from pairing.
        AndroidRemoteTv(folder.root).reconnect(HOST, listener)
        expect("connected")
        // Emptying the TV's trusted set makes its remote port refuse the phone, so the next
        // reconnect has to ask for a secret again.
        tv.forgetClients()
        AndroidRemoteTv(folder.root).reconnect(HOST, listener)
        expect("secret")
    }

    @Test
    fun commandsReachTheTv() {
        pair()
        for (key in listOf(RemoteKeyCode.KEYCODE_DPAD_UP, RemoteKeyCode.KEYCODE_DEL, RemoteKeyCode.KEYCODE_ENTER)) remote.sendCommand(key, SHORT)
        remote.sendText("olá")
        remote.startVoice()
        // The TV logs "voice begin" when the phone sends its voice start. It is session 1 because
        // the TV is new, and the "voice end 1" checked below needs it to have begun before
        // stopVoice.
        assertTrue(tv.waitFor("voice begin 1", 5000))
        remote.stopVoice()
        remote.sendAppLinkLaunch("https://www.youtube.com")
        // Checked by presence in the TV's log rather than by order, each within 5 seconds.
        for (event in listOf("key KEYCODE_DPAD_UP SHORT", "key KEYCODE_DEL SHORT", "key KEYCODE_ENTER SHORT", "text olá", "voice end 1", "applink https://www.youtube.com")) {
            assertTrue(event, tv.waitFor(event, 5000))
        }
    }

    @Test
    fun tvImeShowAndStopReachTheListener() {
        pair()
        tv.sendImeShow("abc")
        expect("ime abc")
        // Stopping the TV closes its accepted sockets, which the phone must report as a
        // disconnect.
        tv.stop()
        expect("disconnect")
    }
}
