/*
 * Hosts the app's single Compose screen tree: on creation it shows the splash screen, draws edge
 * to edge, asks for notification permission on Android 13 and later, and reads a first-launch flag
 * from the private "android_tv_prefs" store. The dark-theme and theme-index preference flows are
 * collected as state and exposed to the UI through composition locals, wrapping the navigation
 * graph in the app theme. That graph receives the first-launch flag plus a callback that clears
 * it. onResume reads the reconnect-related entries from the same preferences store.
 */
package com.peldabex.remote

import android.Manifest
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.peldabex.remote.navigation.AppNavGraph
import com.peldabex.remote.preference.DarkThemePreference
import com.peldabex.remote.preference.LocalDarkTheme
import com.peldabex.remote.preference.LocalThemeIndex
import com.peldabex.remote.preference.darkThemeFlow
import com.peldabex.remote.preference.themeIndexFlow
import com.peldabex.remote.ui.theme.AndroidTVRemoteTheme
import com.peldabex.remote.utils.Constant

class MainActivity : ComponentActivity() {

    // The permission result is not used.
    private val notifPermLauncher = registerForActivityResult(
            ActivityResultContracts.RequestPermission()
    ) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The splash screen must be installed before super.onCreate so it can take over the launch
        // theme.
        installSplashScreen()
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        // POST_NOTIFICATIONS is a runtime permission only from API 33, so older versions skip the
        // request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            notifPermLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }

        val prefs = getSharedPreferences("android_tv_prefs", MODE_PRIVATE)
        // A missing key defaults to true, so a fresh install counts as a first launch; the value
        // is read once here, and clearing it later does not affect this instance.
        val isFirstLaunch = prefs.getBoolean("first_launch", true)

        setContent {
            val context = LocalContext.current
            // Until the flows emit, the initial values apply, so the first frame follows the
            // device theme with theme index 0.
            val darkThemePref by
                    darkThemeFlow(context).collectAsStateWithLifecycle(
                            initialValue = DarkThemePreference.UseDeviceTheme.value
                    )
            val themeIndex by
                    themeIndexFlow(context).collectAsStateWithLifecycle(initialValue = 0)
            val isDarkTheme = DarkThemePreference.fromInt(darkThemePref)

            CompositionLocalProvider(
                    LocalDarkTheme provides isDarkTheme,
                    LocalThemeIndex provides themeIndex
            ) {
                AndroidTVRemoteTheme {
                    // Keyed on prefs, the same lambda instance survives recomposition, so the
                    // graph is not handed a new callback each frame.
                    val onFirstLaunchDone = remember(prefs) {
                        {
                            prefs.edit()
                                .putBoolean("first_launch", false)
                                .apply()
                        }
                    }
                    AppNavGraph(
                        isFirstLaunch = isFirstLaunch,
                        onFirstLaunchDone = onFirstLaunchDone
                    )
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val prefs = getSharedPreferences("android_tv_prefs", MODE_PRIVATE)
        val autoReconnect = prefs.getBoolean("auto_reconnect", true)
        val lastHost = prefs.getString("HOST", null)
        val paired = prefs.getBoolean("pin", false)
        // All three must hold: auto_reconnect defaults true, but pin defaults false, so a device
        // with no saved pairing never enters this branch.
        if (autoReconnect && !lastHost.isNullOrBlank() && paired) {
            Constant.isConnected.value
        }
    }

    override fun onStop() {
        super.onStop()
    }
}
