/*
 * Serves a fixed token given at construction and starts license initialization at once when that
 * token has non-blank text.
 */
package com.fenriro.sdk.token.storage.provider

import android.util.Log
import com.fenriro.sdk.token.storage.CoroutineDispatcherProvider
import com.fenriro.sdk.token.storage.license.EditorLicenseManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class LocalTokenProvider(
    private val localToken: String
) : TokenProvider {

    init {
        // A whitespace-only token only logs a warning, yet getToken still returns it unchanged.
        if (localToken.isNotBlank()) {
            CoroutineScope(CoroutineDispatcherProvider.immediate).launch {
                EditorLicenseManager.initialize(localToken)
            }
        } else {
            Log.w(TAG, "Local Fenriro token is empty. Please set Fenriro token.")
        }
    }

    override fun getToken(): String = localToken

    companion object {
        private const val TAG = "LocalTokenProvider"
    }
}
