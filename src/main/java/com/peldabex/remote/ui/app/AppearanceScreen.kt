/*
 * Builds the appearance settings screen, where the user picks a colour palette and switches dark
 * theme on or off. It reads the current choices from the LocalDarkTheme and LocalThemeIndex
 * composition locals, and writes new choices to appearanceDataStore in coroutines. The screen
 * never changes those locals itself, so any visible change comes from whatever feeds the locals
 * from the stored preferences. The palette list is split at BASIC_PALETTE_COUNT into two rows that
 * share one global index space, and PaletteRow maps each chip back to that space.
 */
package com.peldabex.remote.ui.app

import android.content.Context
import android.os.Build
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandIn
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Check
import androidx.compose.material.icons.outlined.Palette
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.datastore.preferences.core.edit
import com.peldabex.remote.preference.AppearanceKeys
import com.peldabex.remote.preference.DarkThemePreference
import com.peldabex.remote.preference.LocalDarkTheme
import com.peldabex.remote.preference.LocalThemeIndex
import com.peldabex.remote.preference.appearanceDataStore
import com.peldabex.remote.ui.theme.palette.TonalPalettes
import com.peldabex.remote.ui.theme.palette.dynamic.extractTonalPalettesFromUserWallpaper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun AppearanceScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    // The scope belongs to this composition, so edits launched from it are cancelled if the screen
    // leaves composition before the write finishes.
    val scope = rememberCoroutineScope()
    val darkTheme = LocalDarkTheme.current
    val themeIndex = LocalThemeIndex.current
    val allPalettes = extractTonalPalettesFromUserWallpaper()
    // The first palettes are the predefined ones, the rest come from the wallpaper
    val basicPalettes = allPalettes.take(BASIC_PALETTE_COUNT)
    // Because of the drop, the first wallpaper palette has global index BASIC_PALETTE_COUNT, which
    // is why its PaletteRow passes that value as indexOffset.
    val wallpaperPalettes = allPalettes.drop(BASIC_PALETTE_COUNT)

    // Collapses the top bar as the list scrolls up and expands it again only once the list is back
    // at its top, through the nestedScroll connection on the Scaffold.
    val scrollBehavior = TopAppBarDefaults.exitUntilCollapsedScrollBehavior(
        rememberTopAppBarState()
    )

    AppBackdrop {
        Scaffold(
            modifier = Modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
            topBar = {
                SettingsTopBar("Aparência", onBack, scrollBehavior)
            },
            containerColor = Color.Transparent,
            contentWindowInsets = WindowInsets.safeDrawing,
        ) { innerPadding ->
            LazyColumn(
                modifier = Modifier.fillMaxSize().padding(innerPadding),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                content = {
                    item { AppearanceOptionsSection() }
                    item {
                        // The predefined row starts at global index 0, so a chip's relative
                        // position is also the index stored on selection.
                        PaletteRow(
                            basicPalettes,
                            themeIndex,
                            indexOffset = 0,
                            emptyMessage = "As cores predefinidas não estão disponíveis agora.",
                            onSelect = { i ->
                                updateThemeIndex(scope, context, i)
                            })
                    }
                    item { WallpaperHeader() }
                    item {
                        // The fallback text depends only on the SDK level. From 8.1 upward, an
                        // empty row is reported as no colours found; below that, as an unsupported
                        // Android version.
                        val unavailableMessage =
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1)
                                "Nenhuma cor do papel de parede foi encontrada neste aparelho."
                            else
                                "As cores do papel de parede exigem Android 8.1 ou mais recente."
                        PaletteRow(
                            wallpaperPalettes,
                            themeIndex,
                            indexOffset = BASIC_PALETTE_COUNT,
                            emptyMessage = unavailableMessage,
                            onSelect = { i -> updateThemeIndex(scope, context, i) })
                    }
                    item { DarkThemeHeader() }
                    item {
                        // Any stored value other than DarkThemePreference.Dark shows as off.
                        // Tapping the row stores the opposite of the current on/off state, while
                        // the switch stores the state it reports, so both paths write only Dark or
                        // Light.
                        SettingItemRow(
                            icon = Icons.Outlined.Palette,
                            title = "Tema escuro",
                            subtitle = if (darkTheme == DarkThemePreference.Dark)
                                "Ativado" else "Desativado",
                            onClick = {
                                updateDarkTheme(
                                    scope, context, darkTheme != DarkThemePreference.Dark
                                )
                            },
                            trailing = {
                                Switch(
                                    checked = darkTheme == DarkThemePreference.Dark,
                                    onCheckedChange = { enabled ->
                                        updateDarkTheme(scope, context, enabled)
                                    },
                                )
                            },
                        )
                    }
                },
            )
        }
    }
}

@Composable
private fun AppearanceOptionsSection(modifier: Modifier = Modifier) {
    SettingsSection("Opções de aparência", modifier)
}

@Composable
private fun WallpaperHeader(modifier: Modifier = Modifier) {
    SettingsSection("Cores do papel de parede", modifier)
}

@Composable
private fun DarkThemeHeader(
    modifier: Modifier = Modifier,
) {
    SettingsSection("Tema escuro", modifier)
}

/**
 * Stores the global palette index without checking its range; the selected chip is found later by
 * comparing this stored value with each chip's index.
 */
private fun updateThemeIndex(scope: CoroutineScope, context: Context, index: Int) {
    scope.launch {
        context.appearanceDataStore.edit { prefs ->
            prefs[AppearanceKeys.THEME_INDEX] = index
        }
    }

}

/**
 * Maps the boolean to the stored Dark or Light value, so this screen never writes any other dark
 * theme setting.
 */
private fun updateDarkTheme(scope: CoroutineScope, context: Context, enabled: Boolean) {
    scope.launch {
        context.appearanceDataStore.edit { prefs ->
            prefs[AppearanceKeys.DARK_THEME] = if (enabled) {
                DarkThemePreference.Dark.value
            } else DarkThemePreference.Light.value

        }
    }
}

/**
 * Draws one horizontally scrolling row of palette chips and turns each chip's position into a
 * global index by adding indexOffset. For example, with offset 4, the third chip reports index 6.
 * When the list is empty, it shows emptyMessage in a fixed-height rounded box instead.
 */
@Composable
private fun PaletteRow(
    palettes: List<TonalPalettes>,
    selectedIndex: Int,
    indexOffset: Int,
    emptyMessage: String,
    onSelect: (Int) -> Unit,
) {
    // The early return skips creating the scroll state, so only non-empty rows hold one.
    if (palettes.isEmpty()) {
        Row(
            modifier = Modifier
                .padding(horizontal = 24.dp)
                .fillMaxWidth()
                .height(84.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(MaterialTheme.colorScheme.surfaceContainerHigh),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = emptyMessage,
                style = MaterialTheme.typography.labelLarge,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
        return
    }

    val scrollState = rememberScrollState()
    Row(
        modifier = Modifier
            .horizontalScroll(scrollState)
            .padding(horizontal = 24.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // A chip shows as selected only when its global index equals selectedIndex. A stored index
        // outside both rows therefore leaves every chip unselected.
        palettes.forEachIndexed { relativeIndex, palette ->
            val index = indexOffset + relativeIndex
            PaletteChip(
                selected = selectedIndex == index,
                palette = palette,
                onClick = { onSelect(index) },
            )
        }
    }
}

/**
 * Draws one palette as a 48 dp circle inside a rounded tile. The circle is primary tone 90, and
 * two offset squares fill its lower left and lower right quarters. A check mark fades in over it
 * while selected.
 */
@Composable
private fun PaletteChip(
    selected: Boolean,
    palette: TonalPalettes,
    onClick: () -> Unit,
) {
    Surface(
        shape = RoundedCornerShape(16.dp),
        color = MaterialTheme.colorScheme.surfaceContainerLow,
    ) {
        // The clickable comes before the padding, so the tappable area includes the 16 dp padding.
        // That makes it 80 dp square, not just the 48 dp circle.
        Surface(
            modifier = Modifier
                .clickable {
                    onClick()
                }
                .padding(16.dp)
                .size(48.dp),
            shape = CircleShape,
            color = palette.primary(90),
        ) {
            Box(contentAlignment = Alignment.TopStart) {
                // The circular Surface clips its children. This 48 dp square, moved 24 dp left and
                // 24 dp down, covers x from -24 to 24 and y from 24 to 72, so only the circle's
                // lower left quarter shows tertiary tone 90.
                Surface(
                    modifier = Modifier
                        .size(48.dp)
                        .offset(x = (-24).dp, y = 24.dp),
                    color = palette.tertiary(90),
                ) {}
                // Moved 24 dp right and 24 dp down, this square covers x from 24 to 72, so only
                // the lower right quarter shows secondary tone 60, and the upper half keeps the
                // primary colour.
                Surface(
                    modifier = Modifier
                        .size(48.dp)
                        .offset(x = (24).dp, y = 24.dp),
                    color = palette.secondary(60),
                ) {}
                // The clip and primary background sit on the AnimatedVisibility itself, so the
                // check's circular backing grows from and shrinks to the centre together with the
                // icon.
                AnimatedVisibility(
                    visible = selected,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .clip(CircleShape)
                        .background(MaterialTheme.colorScheme.primary),
                    enter = fadeIn() + expandIn(expandFrom = Alignment.Center),
                    exit = shrinkOut(shrinkTowards = Alignment.Center) + fadeOut(),
                ) {
                    // The 12 dp padding inside 48 dp leaves a 24 dp check glyph. The content
                    // description is null, so only the colours and the check mark show which chip
                    // is selected.
                    Icon(
                        modifier = Modifier.size(48.dp).padding(12.dp),
                        imageVector = Icons.Outlined.Check,
                        contentDescription = null,
                        tint = MaterialTheme.colorScheme.onPrimary,
                    )
                }
            }
        }
    }
}

/**
 * This count is both the split point between predefined and wallpaper palettes and the index
 * offset of the wallpaper row, so the two always agree.
 */
private const val BASIC_PALETTE_COUNT = 4
