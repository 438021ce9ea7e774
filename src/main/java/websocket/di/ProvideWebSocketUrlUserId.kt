/*
 * Returns the language read from the settings repository, or an empty string when the lookup
 * fails.
 */
package websocket.di

import app.core.result.Result2
import data.remote.SettingsRepository

class ProvideWebSocketUrlUserId(
    private val module: SettingsRepository,
) {
    suspend operator fun invoke(): String {
        return when (val result = module.getLanguage()) {
            is Result2.Success -> result.value
            is Result2.Failure -> ""
        }
    }
}
