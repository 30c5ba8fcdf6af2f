package com.peldabex.remote

import android.view.ViewGroup
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.test.core.app.ActivityScenario
import androidx.test.espresso.Espresso
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RemoteTest : TvTestSupport() {
    /**
     * Started lazily on first use; home reads it, so the TV is up before launch.
     */
    private val tv by lazy { startTv("Sala") }
    private fun home() = tv.let { launch() }
    private fun connected() = home().also { connect(tv); rule.waitUntil(9000) { !shown("Conectado a") } }
    /**
     * Each event gets up to 5 seconds, and a failure lists all recorded events.
     */
    private fun tvGets(vararg events: String) = events.forEach { assert(tv.waitFor(it, 5000)) { "$it in ${tv.events()}" } }
    private fun keys(vararg codes: String) = tvGets(*codes.map { "key KEYCODE_$it SHORT" }.toTypedArray())
    private fun touchpad() = rule.onNodeWithContentDescription("Touchpad")
    private fun settings(vararg rows: String) {
        icon("Configurações")
        rows.forEach { rule.onNodeWithText(it).performScrollTo().performClick() }
        icon("Voltar")
    }
    private fun lastHaptic(scenario: ActivityScenario<MainActivity>): Int {
        var haptic = 0
        scenario.onActivity {
            // The first child of the content root's first child is taken as the compose host view
            // whose haptics are recorded.
            val root = it.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup
            haptic = shadowOf(root.getChildAt(0)).lastHapticFeedbackPerformed()
        }
        return haptic
    }

    @Test
    fun padsPowerAndVolumeSendKeys() {
        connected()
        listOf("Cima", "Baixo", "Esquerda", "Direita", "OK", "Energia", "Aumentar volume", "Diminuir volume").forEach(::icon)
        click("Direcional")
        click("7")
        click("Números")
        // Tapping the touchpad should send a centre key, and a left swipe should send a left key.
        touchpad().performTouchInput { click() }
        touchpad().performTouchInput { swipeLeft() }
        Snapshot.sendApplyNotifications() // drag state is written outside composition; no one else flushes it in a later test
        click("Touchpad")
        waitText("Direcional")
        keys("DPAD_UP", "DPAD_DOWN", "DPAD_LEFT", "DPAD_RIGHT", "DPAD_CENTER", "POWER", "VOLUME_UP", "VOLUME_DOWN", "7")
        // Two CENTER presses are expected, from OK and the touchpad tap, and more than one LEFT,
        // from Esquerda and the swipe.
        rule.waitUntil(5000) { tv.events().count { it.endsWith("CENTER SHORT") } == 2 && tv.events().count { it.endsWith("LEFT SHORT") } > 1 }
    }

    @Test
    fun keyboardOpensDiscoveryUntilConnectedThenSendsTextBackspaceEnter() {
        home()
        icon("Teclado")
        // Before a connection, the keyboard button opens discovery instead.
        waitText("Procurar TV")
        icon("Voltar")
        connect(tv)
        icon("Teclado")
        rule.onNode(hasSetTextAction()).performTextInput("oi")
        click("Enviar")
        icon("Apagar")
        click("Enter")
        tvGets("text oi")
        keys("DEL", "ENTER")
        // The TV asks for input with existing text, so typing a space and tv after reopening must
        // send the combined text busca tv.
        tv.sendImeShow("busca")
        // Gives the IME request time to reach the app before back is pressed.
        Thread.sleep(500)
        Espresso.pressBack()
        icon("Teclado")
        rule.onNode(hasSetTextAction()).performTextInput(" tv")
        click("Enviar")
        tvGets("text busca tv")
    }

    @Test
    fun voiceStartsAndEndsSession() {
        connected()
        icon("Voz")
        // The voice session is numbered 1.
        tvGets("voice begin 1")
        icon("Parar voz")
        tvGets("voice end 1")
    }

    @Test
    fun shelfFollowsSettingAppsLaunchLinksMediaSendsKeys() {
        connected()
        click("YouTube")
        tvGets("applink https://www.youtube.com")
        settings("Botões de mídia")
        icon("Reproduzir ou pausar")
        keys("MEDIA_PLAY_PAUSE")
        // Switching the shelf to media buttons hides the app tiles.
        assert(!shown("YouTube"))
        settings("Nenhum")
        rule.onNodeWithContentDescription("Reproduzir ou pausar").assertDoesNotExist()
    }

    @Test
    fun settingsGovernHapticsDefaultPadAndReconnect() {
        val first = connected()
        icon("Aumentar volume")
        // With default settings a volume press records haptic 0; after the Vibração row is
        // toggled, -1 is expected.
        assert(lastHaptic(first) == 0)
        settings("Vibração", "Modo inicial do controle", "Reconectar automaticamente")
        first.close()
        val second = home()
        // The toggled start mode opens the second launch on the number pad.
        waitText("Números")
        icon("Aumentar volume")
        assert(lastHaptic(second) == -1)
        waitText("Sala")
        // Gives a reconnect one second to happen; a single connected event means the second launch
        // did not reconnect.
        Thread.sleep(1000)
        assert(tv.events().count { it == "connected" } == 1)
    }
}
