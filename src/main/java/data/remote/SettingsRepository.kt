package data.remote

import app.core.result.Result2
import com.zalroria.coto.domain.models.UserLoginState
import kotlinx.coroutines.flow.Flow

/**
 * Getters return Result2 with the stored value, empty when none is stored. Setters require non-null
 * strings.
 */
interface SettingsRepository {
    suspend fun getLanguage(): Result2<String>
    suspend fun setLanguage(language: String)
    suspend fun getRegion(): Result2<String>
    suspend fun setRegion(region: String)
    fun observeUserLoginState(): Flow<UserLoginState>
    suspend fun setTheme(theme: String)
    suspend fun updateSettings(): Result2<String>
}
