/*
 * Immutable models the screens draw from. The view model publishes a new copy on every change.
 */
package com.peldabex.remote.ui.app

internal enum class HomeTab(val label: String) {
    Remote("Controle"),
    Cast("Transmitir"),
}

/**
 * Both flags default to false, so a plain model describes a device that is not yet paired.
 */
internal data class DeviceUiModel(
    val id: String,
    val name: String,
    val host: String,
    val isConnected: Boolean = false,
    val isPaired: Boolean = false,
)

internal data class CastUiState(
    val item: MediaItemUi? = null,
    val durationMs: Long = 0L,
    val positionMs: Long = 0L,
    val progress: Float = 0f,
    val isPlaying: Boolean = false,
    val volume: Float = 0.5f,
)

/**
 * Screens pick their content from which nullable fields are set; pairingDevice, for example,
 * drives the pairing dialog.
 */
internal data class TvRemoteUiState(
    val devices: List<DeviceUiModel> = emptyList(),
    val connectedDevice: DeviceUiModel? = null,
    val connectingDeviceId: String? = null,
    val pairingDevice: DeviceUiModel? = null,
    val pairingMessage: String? = null,
    val statusMessage: String? = null,
    val isError: Boolean = false,
    val isVoiceActive: Boolean = false,
    val imeText: String = "",
    val cast: CastUiState = CastUiState(),
    val showRatingPrompt: Boolean = false,
)
