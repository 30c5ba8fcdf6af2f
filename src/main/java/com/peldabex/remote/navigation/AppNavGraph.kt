package com.peldabex.remote.navigation

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.peldabex.remote.androidLib.remote.Remotemessage
import com.peldabex.remote.ui.app.AppearanceScreen
import com.peldabex.remote.ui.app.CastPlayerScreen
import com.peldabex.remote.ui.app.DiscoveryScreen
import com.peldabex.remote.ui.app.HomeScreen
import com.peldabex.remote.ui.app.HomeTab
import com.peldabex.remote.ui.app.OnboardingScreen
import com.peldabex.remote.ui.app.SettingsScreen
import com.peldabex.remote.ui.app.TvRemoteViewModel
import com.peldabex.remote.ui.app.defaultPadMode
import com.peldabex.remote.ui.app.next

@Composable
fun AppNavGraph(isFirstLaunch: Boolean, onFirstLaunchDone: () -> Unit) {
    val navController = rememberNavController()
    val viewModel: TvRemoteViewModel = viewModel()
    val sessionState = viewModel.uiState.collectAsStateWithLifecycle()
    val prefs = LocalContext.current.getSharedPreferences("android_tv_prefs", Context.MODE_PRIVATE)

    NavHost(navController, startDestination = if (isFirstLaunch) "onboarding" else "home") {
        composable("onboarding") {
            OnboardingScreen(onDone = {
                onFirstLaunchDone()
                navController.navigate("home") { popUpTo("onboarding") { inclusive = true } }
            })
        }
        composable("home") {
            val defaultPadMode = remember { prefs.defaultPadMode() }
            var currentTab by rememberSaveable { mutableStateOf(HomeTab.Remote) }
            var activePadMode by rememberSaveable { mutableStateOf(defaultPadMode) }
            DisposableEffect(Unit) { onDispose(ClearStatusReference(viewModel)) }
            HomeScreen(
                currentTab = currentTab,
                activePadMode = activePadMode,
                defaultPadMode = defaultPadMode,
                sessionState = sessionState.value,
                hapticsEnabled = prefs.getBoolean("haptics_enabled", true),
                onTabSelected = { currentTab = it },
                onCyclePadMode = { activePadMode = activePadMode.next() },
                onOpenDiscovery = { navController.navigate("discovery") },
                onOpenSettings = { navController.navigate("settings") },
                onPower = { viewModel.sendKey(Remotemessage.RemoteKeyCode.KEYCODE_POWER) },
                onRemoteKey = SendKeyReference(viewModel),
                onVolumeChanged = SetVolumeReference(viewModel),
                onVolumeUp = VolumeUpReference(viewModel),
                onVolumeDown = VolumeDownReference(viewModel),
                onKeyboardText = SendKeyboardTextReference(viewModel),
                onKeyboardBackspace = SendKeyboardBackspaceReference(viewModel),
                onKeyboardEnter = SendKeyboardEnterReference(viewModel),
                onToggleVoice = ToggleVoiceReference(viewModel),
                onOpenCastPlayer = { item ->
                    viewModel.castMedia(item)
                    navController.navigate("player")
                },
                onUserRated = OnUserRatedReference(viewModel),
                onUserFeedbackClicked = OnUserFeedbackClickedReference(viewModel),
                onDismissRatingPrompt = DismissRatingPromptReference(viewModel),
            )
        }
        composable("discovery") { entry ->
            val initiallyConnectedDeviceId = remember { sessionState.value.connectedDevice?.id }
            LaunchedEffect(sessionState.value) {
                // popped already but still composed while animating out
                if (navController.currentBackStackEntry == entry) {
                    popIfConnectedDeviceChanged(initiallyConnectedDeviceId, navController, sessionState)
                }
            }
            DiscoveryScreen(
                sessionState = sessionState.value,
                onBack = { navController.popBackStack() },
                onRefresh = RefreshDiscoveredDevicesReference(viewModel),
                onConnect = ConnectToDeviceReference(viewModel),
                onDisconnect = DisconnectCurrentDeviceReference(viewModel),
                onSubmitCode = SubmitPairingCodeReference(viewModel),
                onCancelPairing = CancelPairingReference(viewModel),
            )
        }
        composable("settings") {
            SettingsScreen(
                onBack = { navController.popBackStack() },
                onOpenAppearance = { navController.navigate("appearance") },
            )
        }
        composable("appearance") {
            AppearanceScreen(onBack = { navController.popBackStack() })
        }
        composable("player") {
            CastPlayerScreen(
                cast = sessionState.value.cast,
                onBack = { navController.popBackStack() },
                onTogglePlayback = TogglePlaybackReference(viewModel),
                onSeek = SeekToReference(viewModel),
                onStop = StopCastingReference(viewModel),
                onVolumeChanged = SetVolumeReference(viewModel),
            )
        }
    }
}
