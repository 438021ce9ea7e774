package app.auth

import app.auth.network.AuthRemoteDataSource
import app.auth.network.AuthRemoteDataSourceImpl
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
    authRepository: AuthRemoteDataSourceImpl,
    private val dispatcherProvider: CoroutineDispatcherProvider2,
    private val responseMapper: SessionTokenProvider,
    private val userDataSource: SettingsRepository,
) : AuthTokenStore {
    /**
     * Held as the AuthRemoteDataSource interface although the Impl type is injected.
     */
    private val authRepository: AuthRemoteDataSource = authRepository

    override suspend fun setRefreshToken(refreshToken: String) {
        dataSource.setRefreshToken(refreshToken)
    }

    override suspend fun setAccessToken(accessToken: String) {
        dataSource.setAccessToken(accessToken)
        headerProvider.setToken(accessToken)
    }

    /**
     * Every read also refreshes the header token. A failed read sets it to "", not null as
     * clearAccessToken does.
     */
    override suspend fun getAccessToken(): Result2<String> {
        return dataSource.getAccessToken().also {
            headerProvider.setToken(it.valueOrElse { "" })
        }
    }

    override suspend fun clearTokens() {
        dataSource.clearTokens()
    }

    override suspend fun clearAccessToken() {
        dataSource.clearAccessToken()
        headerProvider.setToken(null)
    }

    /**
     * Runs on the main dispatcher. Theme and language are reset to empty strings along with both
     * tokens.
     */
    override suspend fun clearUserData() {
        withContext(dispatcherProvider.main) {
            clearAccessToken()
            clearTokens()
            userDataSource.setThemeMode("")
            userDataSource.setLanguageCode("")
        }
    }

    override suspend fun refreshToken(): Result2<RefreshTokenResponse> {
        return withContext(dispatcherProvider.io) {
            // Missing stored tokens are still sent, as empty strings.
            val accessToken = dataSource.getAccessToken().valueOrElse { "" }
            val refreshToken = dataSource.getRefreshToken().valueOrElse { "" }
            authRepository
                .refreshToken(
                    accessToken = accessToken,
                    refreshToken = refreshToken,
                ).let {
                    // Null tokens in the response become "", so a success can carry empty tokens,
                    // and these are stored.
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
                        // setAccessToken also updates the header token.
                        withContext(dispatcherProvider.main) {
                            setAccessToken(it.value.accessToken)
                            setRefreshToken(it.value.refreshToken)
                        }
                    }
                    // Any refresh failure logs the user out locally: tokens, theme and language
                    // are cleared.
                    if (it is Result2.Failure) {
                        clearUserData()
                    }
                }
        }
    }
}
