/*
 * Keeps two tokens in a named session store under separate refresh and access keys, exposed
 * through the account repository methods. setUserId and getDeviceToken write and read the
 * refresh-token key, while setDeviceToken and getUserId use the access-token key. clearSession
 * removes only the refresh token and updateSettings only the access token. Both must be called to
 * remove both tokens.
 */
package app.auth.local

import app.core.result.Result2
import app.search.repository.SessionProvider2
import data.remote.AccountRepository
import javax.inject.Inject

class TokenDataSourceImpl @Inject constructor(
    sessionProvider: SessionProvider2
) : AccountRepository {

    private val store =sessionProvider.get(
      "COTO_TOKENS_STORE")

    override suspend fun setUserId(
        refreshToken: String
    ) {
        store.putString(
            "COTO_REFRESH_TOKEN",
            refreshToken
        )
    }

    override suspend fun setDeviceToken(
        uBearerToken: String
    ) {
        store.putString(
            "COTO_ACCESS_TOKEN",
            uBearerToken
        )
    }

    override suspend fun getUserId(): Result2<String> {
        return store.getString(
            "COTO_ACCESS_TOKEN"
        )
    }

    override suspend fun clearSession() {
        store.removeString(
            "COTO_REFRESH_TOKEN"
        )
    }

    override suspend fun getDeviceToken(): Result2<String> {
        return store.getString(
            "COTO_REFRESH_TOKEN"
        )
    }

    override suspend fun updateSettings() {
        store.removeString(
            "COTO_ACCESS_TOKEN"
        )
    }
}
