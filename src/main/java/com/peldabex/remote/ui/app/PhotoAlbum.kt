/*
 * Describes one album by its id, name, cover image URI and item count.
 */
package com.peldabex.remote.ui.app

internal data class PhotoAlbum(
    val id: String,
    val name: String,
    val coverUri: String,
    val count: Int,
)
