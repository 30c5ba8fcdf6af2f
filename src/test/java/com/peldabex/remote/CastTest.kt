package com.peldabex.remote

import android.net.Uri
import android.provider.MediaStore.*
import androidx.compose.ui.semantics.SemanticsActions.SetProgress
import androidx.compose.ui.test.*
import androidx.core.content.contentValuesOf
import androidx.test.core.app.ApplicationProvider
import com.peldabex.remote.ui.app.requiredMediaPermissions
import com.peldabex.tv.CastReceiver
import com.peldabex.tv.StandInTv
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.URL
import java.nio.*

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class CastTest : TvTestSupport() {
    private val app = ApplicationProvider.getApplicationContext<AndroidTVRemoteApp>()
    // A 44-byte header plus 80,000 data bytes: mono 8-bit PCM at 1000 samples per second, so
    // 80,000 bytes last 80 seconds, shown as 1:20.
    private val wav = ByteBuffer.allocate(80_044).order(ByteOrder.LITTLE_ENDIAN).put("RIFF....WAVEfmt ".toByteArray()).putInt(16)
        .putShort(1).putShort(1).putInt(1000).putInt(1000).putShort(1).putShort(8).put("data".toByteArray()).putInt(80_000).array()
    private lateinit var tv: StandInTv

    // startTv sets connectsdk.hosts; with the single TV used here it holds one address.
    private fun tvSays(what: String) = URL("http://${System.getProperty("connectsdk.hosts")}:36866/$what").readText()
    // Polls for up to 10 seconds until the TV reports the expected answer.
    private fun waitTv(what: String, answer: String) = rule.waitUntil(10_000) { tvSays(what) == answer }

    private fun openCastTab(granted: Boolean = true) = run {
        // The !! fails the test at once if the insert returns null.
        fun add(uri: Uri, name: String, vararg extra: Pair<String, Any>) = app.contentResolver.insert(uri, contentValuesOf("_display_name" to name, *extra))!!
        add(Images.Media.EXTERNAL_CONTENT_URI, "praia.jpg", "bucket_id" to 1)
        // Only the second photo has a relative path, so the two photos land in different album
        // rows.
        add(Images.Media.EXTERNAL_CONTENT_URI, "gato.jpg", "bucket_id" to 2, "relative_path" to "DCIM/")
        add(Video.Media.EXTERNAL_CONTENT_URI, "filme.mp4")
        val audio = add(Audio.Media.EXTERNAL_CONTENT_URI, "tom.wav", "duration" to 90_000, "artist" to "Banda")
        shadowOf(app.contentResolver).registerInputStream(audio, wav.inputStream())
        // With granted false, the permission flow is left for the test to drive.
        if (granted) shadowOf(app).grantPermissions(*requiredMediaPermissions())
        tv = startTv("Sala")
        // Returns the scenario from launch after connecting and opening Transmitir.
        launch().also {
            connect(tv)
            click("Transmitir")
        }
    }

    private fun castAudio(beforeTap: () -> Unit = {}) {
        openCastTab()
        waitText("tom.wav")
        // Runs after the list appears and before the tap, so a test can adjust the clock in
        // between.
        beforeTap()
        click("tom.wav")
        waitTv("state", "Playing")
    }

    @Test
    fun castTabAsksPermissionThenListsMediaByKindAndAlbum() {
        val scenario = openCastTab(false)
        // Finishes the first activity started for a result with result code 0, which Android
        // treats as cancelled.
        scenario.onActivity { shadowOf(it).run { receiveResult(nextStartedActivityForResult.intent, 0, null) } }
        click("Permitir acesso")
        scenario.onActivity {
            val request = shadowOf(it).lastRequestedPermission
            assert(request.requestedPermissions.contentEquals(requiredMediaPermissions()))
            shadowOf(app).grantPermissions(*request.requestedPermissions)
            // IntArray(3) is all zeros, which is PERMISSION_GRANTED for each of the three
            // permissions.
            it.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(3))
        }
        waitText("Banda · Áudio · 1:30")
        // The photo without a relative path is expected under Pictures.
        listOf("Foto: DCIM (1)", "Foto: Pictures (1)", "Vídeo", "Áudio").forEach { rule.onNodeWithText(it).assertExists() }
    }

    @Test
    fun castingMakesTvFetchItemAndShowsHints() {
        castAudio {
            rule.mainClock.advanceTimeBy(5_000)
            // Freezing the clock after 5 seconds lets the hint be checked 100 ms after the tap.
            rule.mainClock.autoAdvance = false
        }
        rule.mainClock.advanceTimeBy(100)
        rule.onNodeWithText("tom.wav — Áudio · 1:30").assertExists()
        rule.mainClock.autoAdvance = true
        // Reads the TV's private receiver by reflection to check that it fetched every byte of the
        // WAV, 80,044.
        val receiver = tv.javaClass.getDeclaredField("castReceiver").apply { isAccessible = true }.get(tv) as CastReceiver
        assert(receiver.fetchedBytes() == wav.size.toLong())
    }

    @Test
    fun playerControlsReachTvAndFollowItsAnswers() {
        castAudio()
        waitText(" / 1:20")
        icon("Pausar")
        waitTv("state", "Paused")
        icon("Reproduzir")
        waitTv("state", "Playing")
        val sliders = rule.onAllNodes(SemanticsMatcher.keyIsDefined(SetProgress))
        sliders[0].performSemanticsAction(SetProgress) { it(0.5f) }
        // Half of the 80-second file is 40,000 ms; the extra 1,500 ms allows for playback before
        // the poll.
        rule.waitUntil(10_000) { tvSays("position").toLong() in 40_000..41_500 }
        waitText("0:4")
        // The second slider sets the volume, and 0.25 must arrive unchanged.
        sliders[1].performSemanticsAction(SetProgress) { it(0.25f) }
        waitTv("volume", "0.25")
    }

    @Test
    fun stopEndsTheCast() {
        castAudio()
        icon("Parar")
        waitTv("state", "Idle")
        waitText("Transmitir para")
    }
}
