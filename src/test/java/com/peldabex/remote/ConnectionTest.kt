package com.peldabex.remote

import androidx.compose.ui.test.onNodeWithText
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConnectionTest : TvTestSupport() {
    @Test
    fun discoverySortsAndRefreshes() {
        startTv("Sala")
        startTv("Cozinha")
        launch()
        icon("Procurar TV")
        waitText("Cozinha")
        // Cozinha started second yet must sit above Sala.
        val top = listOf("Cozinha", "Sala").map { rule.onNodeWithText(it).fetchSemanticsNode().positionInRoot.y }
        assert(top[0] < top[1])
        startTv("Quarto")
        icon("Atualizar")
        // Quarto starts after the first scan and must appear once Atualizar is tapped.
        waitText("Quarto")
    }

    @Test
    fun pairingCancelWrongCodeThenCode() {
        val tv = startTv("Sala")
        launch()
        icon("Procurar TV")
        click("Sala")
        // Cancelling the code dialog must close it.
        click("Cancelar")
        assert(!shown("Conectar"))
        click("Sala")
        waitText("Conectar")
        val code = tv.currentCode()
        // Flips every bit of the first code byte so the code is always wrong; for example, 3A
        // becomes C5.
        typeCode("%02X".format(code.substring(0, 2).toInt(16) xor 255) + code.substring(2))
        waitText("Falha ao conectar")
        assert(!shown("Conectar") && "connected" !in tv.events())
        icon("Voltar")
        connect(tv)
        rule.onNodeWithText("Sala").assertExists()
    }

    @Test
    fun secondLaunchReconnects() {
        val tv = startTv("Sala")
        launch().also { connect(tv) }.close()
        launch()
        waitText("TV conectada")
        // The relaunch must reconnect without pairing again, leaving exactly one paired event.
        assert(tv.events().count { it == "paired" } == 1)
    }

    @Test
    fun disconnectClears() {
        connect(startTv("Sala").also { launch() })
        // Waits up to 9 seconds for the transient Conectado a banner to go away.
        rule.waitUntil(9000) { !shown("Conectado a") }
        icon("Configurações")
        icon("Voltar")
        assert(!shown("Conectado a"))
        icon("TV conectada")
        click("Desconectar")
        icon("Voltar")
        waitText("TV desconectada")
        waitText("Toque no ícone")
    }

    @Test
    fun ratingPromptEveryThreeConnections() {
        connect(startTv("Sala").also { launch() })
        // Each pair is a reconnect count and the expected prompt button; counting the first
        // connection, the prompt is expected at the 3rd and 6th, and none at the 9th once Avaliar
        // was tapped.
        for ((times, button) in listOf(1 to null, 1 to "Depois", 2 to null, 1 to "Avaliar", 3 to null)) {
            icon("TV conectada")
            repeat(times) {
                click("Desconectar")
                click("Sala")
                waitText("Desconectar")
            }
            icon("Voltar")
            if (button == null) assert(!shown("Avaliar")) else click(button)
        }
    }
}
