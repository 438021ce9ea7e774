/*
 * Declares a suspending contract for saving, reading, refreshing and clearing auth tokens, with
 * reads and refresh wrapped in Result2.
 */
package auth2

import app.core.result.Result2
import com.zalroria.coto.domain.models.RefreshTokenResponse

interface AuthTokenStore {
    suspend fun saveAccessToken(token: String)
    suspend fun saveRefreshToken(token: String)
    suspend fun getAccessToken(): Result2<String>
    suspend fun clearTokens()
    suspend fun logout()
    suspend fun clearCache()
    suspend fun refreshToken(): Result2<RefreshTokenResponse>
}
