/*
 * Keeps whether the required media permissions are granted as Compose state, so composables that
 * read hasMediaPermissions recompose when refresh changes it.
 */
package com.peldabex.remote.ui.app

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

internal class MediaPermissionState(context: Context) {
    private val permissions = requiredMediaPermissions()
    /**
     * The initial value is checked once at construction, using the constructor's context.
     */
    var hasMediaPermissions by mutableStateOf(checkMediaPermissions(context, permissions))
        private set

    val requiredPermissions: Array<String> = permissions

    /**
     * Re-checks the same permission list, captured at construction, against the given context.
     */
    fun refresh(context: Context) {
        hasMediaPermissions = checkMediaPermissions(context, permissions)
    }
}
