/*
 * Keeps the session tokens. Saves go to the account repository, and access tokens also go to the
 * token store used for headers. refreshToken reads both stored values on the io dispatcher and
 * calls the remote refresh. On success it saves the new tokens on the main dispatcher. On failure
 * it runs clearCache, which signs out, clears the session and blanks theme and language, also on
 * the main dispatcher.
 */
package app.auth

import app.auth.network.AuthRemoteDataSource
import app.auth.network.AuthNetworkDataSourceImpl
import app.core.dispatcher.CoroutineDispatcherProvider2
import app.core.result.Result2
import auth.TokenStore
import auth.main.SessionTokenProvider
import auth2.AuthTokenStore
import com.zalroria.coto.domain.models.RefreshTokenResponse
import data.remote.AccountRepository
import data.remote.SettingsRepository
import javax.inject.Inject
import kotlinx.coroutines.withContext
import results.valueOrElse

internal class TokenRepositoryImpl @Inject constructor(
    private val dataSource: AccountRepository,
    private val headerProvider: TokenStore,
    authRepository: AuthNetworkDataSourceImpl,
    private val dispatcherProvider: CoroutineDispatcherProvider2,
    private val responseMapper: SessionTokenProvider,
    private val userDataSource: SettingsRepository,
) : AuthTokenStore {
    /**
     * The injected implementation is held only as its interface, and only its refreshToken is
     * called.
     */
    private val authRepository: AuthRemoteDataSource = authRepository

    override suspend fun saveRefreshToken(refreshToken: String) {
        dataSource.setUserId(refreshToken)
    }

    override suspend fun saveAccessToken(accessToken: String) {
        dataSource.setDeviceToken(accessToken)
        headerProvider.setToken(accessToken)
    }

    /**
     * Every read also refreshes the header token. A failed read sets it to "", not null as
     * logout does.
     */
    override suspend fun getAccessToken(): Result2<String> {
        return dataSource.getUserId().also {
            headerProvider.setToken(it.valueOrElse { "" })
        }
    }

    override suspend fun clearTokens() {
        dataSource.clearSession()
    }

    override suspend fun logout() {
        dataSource.updateSettings()
        headerProvider.setToken(null)
    }

    override suspend fun clearCache() {
        // The four steps run in this order on the main dispatcher. Logout nulls the header token
        // before the session is cleared.
        withContext(dispatcherProvider.main) {
            logout()
            clearTokens()
            // Theme and language are set to empty strings rather than removed.
            userDataSource.setTheme("")
            userDataSource.setLanguage("")
        }
    }

    override suspend fun refreshToken(): Result2<RefreshTokenResponse> {
        return withContext(dispatcherProvider.io) {
            // A failed read becomes an empty string, so the remote refresh is still attempted
            // instead of failing early.
            val accessToken = dataSource.getUserId().valueOrElse { "" }
            val refreshToken = dataSource.getDeviceToken().valueOrElse { "" }
            authRepository
                .refreshToken(
                    accessToken = accessToken,
                    refreshToken = refreshToken,
                ).let {
                    // Null token fields in a successful response become empty strings, so a
                    // Success can carry "" tokens, and those are then saved.
                    when (it) {
                        is Result2.Success -> Result2.success(
                            RefreshTokenResponse(
                                it.value.accessToken ?: "",
                                it.value.refreshToken ?: "",
                            ),
                        )
                        is Result2.Failure -> Result2.failure(it.error)
                    }
                }.also {
                    // Store the new tokens on success; wipe the user's data on failure.
                    if (it is Result2.Success) {
                        // saveAccessToken also updates the header token.
                        withContext(dispatcherProvider.main) {
                            saveAccessToken(it.value.accessToken)
                            saveRefreshToken(it.value.refreshToken)
                        }
                    }
                    if (it is Result2.Failure) {
                        // clearCache switches to the main dispatcher itself, so it can be called
                        // from this io context.
                        clearCache()
                    }
                }
        }
    }
}
