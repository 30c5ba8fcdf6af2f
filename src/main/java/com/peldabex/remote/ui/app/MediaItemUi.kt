/*
 * Holds one media entry for display; duration defaults to zero, while thumbnail and collection
 * default to null.
 */
package com.peldabex.remote.ui.app

internal data class MediaItemUi(
    val id: Long,
    val title: String,
    val subtitle: String,
    val uri: String,
    val thumbnailUri: String? = null,
    val mimeType: String,
    val kind: MediaKind,
    val durationMs: Long = 0L,
    val collectionId: String? = null,
)
