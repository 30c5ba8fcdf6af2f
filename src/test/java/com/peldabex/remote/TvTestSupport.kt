package com.peldabex.remote

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.peldabex.tv.StandInTv
import org.junit.After
import org.junit.Rule

abstract class TvTestSupport {
    @get:Rule
    val rule = createEmptyComposeRule()
    private val tvs = mutableListOf<StandInTv>()
    /**
     * Each test instance picks a random 127.0.x. prefix, with x from 1 to 250.
     */
    private val net = "127.0.${(1..250).random()}."

    /**
     * Hosts are numbered from .2: the first TV gets .2, the second .3.
     */
    fun startTv(name: String) = StandInTv(net + (tvs.size + 2), name).also {
        it.start()
        tvs += it
        // Lists every started TV; for example, two TVs give net.2,net.3.
        System.setProperty("connectsdk.hosts", (2..tvs.size + 1).joinToString(",") { n -> net + n })
    }

    fun launch(): ActivityScenario<MainActivity> {
        // it keeps the first test's Application
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
        // commit writes synchronously, so the flag is stored before the activity reads it.
        ApplicationProvider.getApplicationContext<AndroidTVRemoteApp>().getSharedPreferences("android_tv_prefs", 0)
            .edit().putBoolean("first_launch", false).commit()
        return ActivityScenario.launch(MainActivity::class.java)
    }

    /**
     * Matches substrings, so partial labels count.
     */
    fun shown(text: String) = rule.onAllNodesWithText(text, true).fetchSemanticsNodes().isNotEmpty()

    fun waitText(text: String) = rule.waitUntil(20_000) { shown(text) }

    fun click(text: String) {
        waitText(text)
        // Waiting first avoids clicking a node that is not yet composed.
        rule.onNodeWithText(text).performClick()
    }

    fun icon(label: String) = rule.onNodeWithContentDescription(label).performClick()

    fun typeCode(code: String) {
        rule.onNode(hasSetTextAction()).performTextInput(code)
        click("Conectar")
    }

    fun connect(tv: StandInTv) {
        icon("Procurar TV")
        // The list label is the TV id without its first three characters.
        click(tv.id().substring(3))
        waitText("Conectar")
        typeCode(tv.currentCode())
        waitText("TV conectada")
    }

    @After
    fun stopTvs() = tvs.forEach { it.stop() }
}
