package com.peldabex.remote.preference

import android.content.Context
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

val Context.appearanceDataStore: DataStore<Preferences> by preferencesDataStore(name = "appearance")

object AppearanceKeys {
    val THEME_INDEX = intPreferencesKey("theme_index")
    val DARK_THEME = intPreferencesKey("dark_theme")
}

enum class DarkThemePreference(val value: Int) {
    UseDeviceTheme(0),
    Dark(1),
    Light(2),
    ;

    @Composable
    fun isDarkTheme(): Boolean = when (this) {
        UseDeviceTheme -> isSystemInDarkTheme()
        Dark -> true
        Light -> false
    }

    companion object {
        fun fromInt(value: Int): DarkThemePreference = entries.firstOrNull { it.value == value } ?: UseDeviceTheme
    }
}

val LocalDarkTheme = compositionLocalOf { DarkThemePreference.UseDeviceTheme }
val LocalThemeIndex = compositionLocalOf { 0 }

fun darkThemeFlow(context: Context): Flow<Int> =
    context.appearanceDataStore.data.map { it[AppearanceKeys.DARK_THEME] ?: DarkThemePreference.UseDeviceTheme.value }

fun themeIndexFlow(context: Context): Flow<Int> =
    context.appearanceDataStore.data.map { it[AppearanceKeys.THEME_INDEX] ?: 0 }
