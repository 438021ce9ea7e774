package data.remote

import app.core.result.Result2

/**
 * Reads return Result2 holding the stored value, empty when none is stored.
 */
interface AccountRepository {
    suspend fun setUserId(userId: String)
    suspend fun setDeviceToken(userId: String)
    suspend fun getUserId(): Result2<String>
    suspend fun getDeviceToken(): Result2<String>
    suspend fun clearSession()
    suspend fun updateSettings(): Any?
}
