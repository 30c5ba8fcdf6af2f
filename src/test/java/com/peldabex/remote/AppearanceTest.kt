/*
 * Checks the Appearance screen by drawing the window and comparing one pixel of a palette chip
 * with the primary colour that TonalPalettes computes for the expected seed and tone. A wallpaper
 * shadow supplies one colour, which makes the chip count predictable. Each test resets the
 * appearance store and skips onboarding before navigating to the screen.
 */
package com.peldabex.remote

import android.app.WallpaperColors
import android.app.WallpaperManager
import androidx.compose.ui.graphics.*
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties.Role
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.core.view.drawToBitmap
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ActivityScenario
import com.peldabex.remote.preference.appearanceDataStore
import com.peldabex.remote.ui.theme.*
import com.peldabex.remote.ui.theme.palette.TonalPalettes
import kotlinx.coroutines.runBlocking
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.annotation.*

// Robolectric's wallpaper shadow fails on SDK 35; this one shows one colour.
@Implements(WallpaperManager::class)
class WallpaperManagerShadow {
    // Only a primary colour is given, so the app sees one wallpaper colour.
    @Implementation
    fun getWallpaperColors(which: Int) = WallpaperColors(android.graphics.Color.valueOf(-0xc582bc), null, null)
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h800dp")
class AppearanceTest {
    @get:Rule
    val rule = createEmptyComposeRule()
    /**
     * Chips are clickable nodes with no Role that fail the text matcher.
     */
    private val chip = hasClickAction() and !SemanticsMatcher.keyIsDefined(Role) and !hasText("", true)

    private fun openAppearance() {
        RuntimeEnvironment.getApplication().run {
            runBlocking { appearanceDataStore.edit { it.clear() } }
            // Marks onboarding as done so the activity opens on the home screen.
            getSharedPreferences("android_tv_prefs", 0).edit().putBoolean("first_launch", false).commit()
        }
        ActivityScenario.launch(MainActivity::class.java)
        rule.onNodeWithContentDescription("Configurações").performClick()
        rule.onNodeWithText("Aparência").performScrollTo().performClick()
    }

    private fun awaitChipTop(i: Int, seed: Color, tone: Int) = rule.waitUntil {
        val node = rule.onAllNodes(chip)[i].fetchSemanticsNode()
        val bitmap = (node.root as ViewRootForTest).view.drawToBitmap()
        // Samples the chip's horizontal centre, 24 px below its top, and compares it with the
        // palette built under default viewing conditions.
        with(node.boundsInRoot) { bitmap.getPixel(center.x.toInt(), top.toInt() + 24) } == TonalPalettes(seed).primary(tone).toArgb()
    }

    @Test
    fun paletteChoiceRecoloursApp() {
        openAppearance()
        // Index 0 is the first fixed seed; tone 40 is the light-scheme primary.
        awaitChipTop(0, peldabexIndigo, 40)
        rule.onAllNodes(chip)[1].performClick()
        awaitChipTop(1, peldabexElectricBlue, 40)
    }

    @Test
    @Config(qualifiers = "+night")
    fun darkThemeFollowsDeviceThenChoice() {
        openAppearance()
        // Under the night qualifier, the dark scheme uses tone 80 for primary.
        awaitChipTop(0, peldabexIndigo, 80)
        rule.onNode(isToggleable()).performClick()
        rule.waitUntil { rule.onAllNodesWithText("Ativado").fetchSemanticsNodes().any() }
        rule.onNodeWithText("Ativado").performClick()
        // After the toggle and the option are tapped, tone 40 is expected.
        awaitChipTop(0, peldabexIndigo, 40)
    }

    @Test
    fun oneChipPerWallpaperColour() {
        openAppearance()
        // Four fixed seeds plus one wallpaper colour give five chips.
        rule.onAllNodes(chip).assertCountEquals(5)
    }
}
