package data.remote

import app.core.result.Result2

/**
 * getSessionId returns the value directly. fetchSessionId wraps it in Result2.
 */
interface SessionStore {
    suspend fun saveSessionId(sessionId: String)
    suspend fun getSessionId(): String?
    suspend fun fetchSessionId(): Result2<String?>
}
