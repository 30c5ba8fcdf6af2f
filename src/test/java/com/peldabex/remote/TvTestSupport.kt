package com.peldabex.remote

import android.content.Context
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.peldabex.tv.StandInTv
import org.junit.After
import org.junit.Rule

abstract class TvTestSupport {
    @get:Rule
    val rule = createEmptyComposeRule()
    private val tvs = linkedMapOf<StandInTv, String>()

    fun startTv(name: String): StandInTv {
        val tv = StandInTv("127.0.0.${tvs.size + 2}", name).apply { start() }
        tvs[tv] = name
        System.setProperty("connectsdk.hosts", (2..tvs.size + 1).joinToString(",") { "127.0.0.$it" })
        return tv
    }

    fun launch(): ActivityScenario<MainActivity> {
        ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("android_tv_prefs", 0)
            .edit().putBoolean("first_launch", false).commit()
        return ActivityScenario.launch(MainActivity::class.java)
    }

    fun shown(text: String, substring: Boolean = false) = rule.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()

    fun waitText(text: String, substring: Boolean = false) = rule.waitUntil(10_000) { shown(text, substring) }

    fun tapTv(tv: StandInTv) {
        waitText(tvs.getValue(tv))
        rule.onNodeWithText(tvs.getValue(tv)).performClick()
    }

    fun typeCode(code: String) {
        rule.onNode(hasSetTextAction()).performTextInput(code)
        rule.onNodeWithText("Conectar").performClick()
    }

    fun connect(tv: StandInTv) {
        rule.onNodeWithContentDescription("Procurar TV").performClick()
        tapTv(tv)
        rule.waitUntil(10_000) { shown("Conectar") || shown("TV conectada") }
        if (shown("Conectar")) typeCode(tv.currentCode())
        waitText("TV conectada")
    }

    @After
    fun stopTvs() = tvs.keys.forEach { it.stop() }
}
