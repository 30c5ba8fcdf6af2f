/*
 * Verifies first-run onboarding: it must show on a fresh install, finish through two Próximo taps
 * and Começar, land on the home tab, clear the first_launch preference, and not return after the
 * activity is recreated.
 */
package com.peldabex.remote

import android.content.Context
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelected
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun firstLaunchShowsOnboardingThenHome() {
        rule.onNodeWithText("Bem-vindo ao Peldabex Remote").assertExists()
        repeat(2) { rule.onNodeWithText("Próximo").performClick() }
        rule.onNodeWithText("Começar").performClick()
        rule.onNodeWithText("Peldabex Remote").assertExists()
        rule.onNodeWithContentDescription("Peldabex").assertExists()
        rule.onNode(hasText("Controle") and isSelected()).assertExists()
        val prefs = ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("android_tv_prefs", 0)
        assert(!prefs.getBoolean("first_launch", true))
        // Recreating the activity rereads the stored flag, so home must appear directly.
        rule.activityRule.scenario.recreate()
        rule.onNodeWithText("Bem-vindo ao Peldabex Remote").assertDoesNotExist()
        rule.onNodeWithText("Peldabex Remote").assertExists()
    }
}
