/*
 * Keeps the session id in this instance's field only, not in persistent storage.
 */
package app.data.impl

import app.core.result.Result2
import data.remote.SessionStore
import javax.inject.Inject

/**
 * Default `SessionStore` implementation.
 */
class SessionStoreImpl @Inject constructor() : SessionStore {
    private var sessionId: String? = null

    override suspend fun saveSessionId(sessionId: String) {
        this.sessionId = sessionId
    }

    override suspend fun getSessionId(): String? = sessionId

    /**
     * Always succeeds, and wraps null as well when no id has been saved.
     */
    override suspend fun fetchSessionId(): Result2<String?> = Result2.Success(sessionId)
}
