package com.peldabex.remote

import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.peldabex.remote.utils.Constant
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConnectionTest : TvTestSupport() {
    private fun top(text: String) = rule.onNodeWithText(text).fetchSemanticsNode().positionInRoot.y

    @Test
    fun discoveryListsTvsSortedAndRefreshFindsNewOne() {
        startTv("Sala")
        startTv("Cozinha")
        launch()
        rule.onNodeWithContentDescription("Procurar TV").performClick()
        waitText("Sala")
        waitText("Cozinha")
        assert(top("Cozinha") < top("Sala"))
        startTv("Quarto")
        rule.onNodeWithContentDescription("Atualizar").performClick()
        waitText("Quarto")
    }

    @Test
    fun pairingWithCodeConnectsWrongCodeFailsCancelCloses() {
        val tv = startTv("Sala")
        launch()
        rule.onNodeWithContentDescription("Procurar TV").performClick()
        tapTv(tv)
        waitText("Conectar")
        rule.onNodeWithText("Cancelar").performClick()
        rule.onNodeWithText("Conectar").assertDoesNotExist()
        tapTv(tv)
        waitText("Conectar")
        val code = tv.currentCode()
        typeCode("%02X".format(code.substring(0, 2).toInt(16) xor 0xFF) + code.substring(2))
        waitText("Falha ao conectar", substring = true)
        rule.onNodeWithText("Conectar").assertDoesNotExist()
        assert(!Constant.isConnected.value)
        rule.onNodeWithContentDescription("Voltar").performClick()
        connect(tv)
        rule.onNodeWithText("Sala").assertExists()
    }

    @Test
    fun secondLaunchReconnectsWithoutCode() {
        val tv = startTv("Sala")
        val first = launch()
        connect(tv)
        first.close()
        launch()
        waitText("TV conectada")
        assert(tv.events().count { it == "paired" } == 1)
    }

    @Test
    fun disconnectClearsConnection() {
        val tv = startTv("Sala")
        launch()
        connect(tv)
        rule.onNodeWithContentDescription("TV conectada").performClick()
        rule.onNodeWithText("Desconectar").performClick()
        rule.onNodeWithContentDescription("Voltar").performClick()
        waitText("Toque no ícone para conectar")
        assert(!Constant.isConnected.value)
    }

    @Test
    fun ratingPromptAfterThirdConnectionThenEveryThreeAfterDepois() {
        val tv = startTv("Sala")
        launch()
        connect(tv)
        fun reconnect(times: Int) = repeat(times) {
            rule.onNodeWithContentDescription("TV conectada").performClick()
            rule.onNodeWithText("Desconectar").performClick()
            rule.onNodeWithText("Sala").performClick()
            waitText("TV conectada")
        }
        reconnect(1)
        rule.onNodeWithText("Avaliar").assertDoesNotExist()
        reconnect(1)
        waitText("Avaliar")
        rule.onNodeWithText("Depois").performClick()
        reconnect(2)
        rule.onNodeWithText("Avaliar").assertDoesNotExist()
        reconnect(1)
        waitText("Avaliar")
        rule.onNodeWithText("Avaliar").performClick()
        rule.onNodeWithText("Avaliar").assertDoesNotExist()
        reconnect(3)
        rule.onNodeWithText("Avaliar").assertDoesNotExist()
    }
}
