package data.remote

import app.core.result.Result2
import g20.j_2

/**
 * Getters return Result2 with a nullable value. Setters require non-null strings.
 */
interface SettingsRepository {
    suspend fun getLanguage(): Result2<String?>
    suspend fun setLanguage(language: String)
    suspend fun getRegion(): Result2<String?>
    suspend fun setRegion(region: String)
    fun observeChanges(): j_2
    suspend fun setTheme(theme: String)
    suspend fun updateSettings(): Any?
}
