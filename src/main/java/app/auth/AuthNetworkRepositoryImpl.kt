/*
 * Holds the auth data sources, stores and use cases that the coroutine classes in this package
 * read through its public properties, such as authApi. changePasswordRequest and forgotPassword
 * each build a per-call object with this repository and invoke it at once. handleLoginSuccess
 * persists both tokens, then looks up the user and writes several settings values, all on the main
 * dispatcher.
 */
package app.auth

import com.zalroria.coto.auth.main.domain.models.Login
import com.zalroria.coto.domain.errors.ErrorState
import com.zalroria.coto.domain.models.user.User
import data.remote.SettingsRepository
import app.core.dispatcher.CoroutineDispatcherProvider2
import domain.AsyncRepository
import results.ResultUnwrap
import javax.inject.Inject
import kotlinx.coroutines.withContext
import auth.main.AuthCredentialStore
import auth.main.AuthStateReducer
import auth.main.LoginMapper
import auth.main.LoginUseCase
import auth.main.LogoutUseCase
import auth.main.RefreshTokenUseCase
import app.auth.network.AuthNetworkDataSourceImpl
import app.auth.network.AuthRemoteDataSource
import app.core.result.Result2
import auth2.AuthTokenStore
import app.user.injection.SearchUseCase

/**
 * Several constructor parameter names do not match their types; callers inject by type.
 */
class AuthNetworkRepositoryImpl @Inject constructor(
    authApi: AuthNetworkDataSourceImpl,
    val localDataSource: AuthStateReducer,
    val loginMapper: LoginMapper,
    val dispatcherProvider: CoroutineDispatcherProvider2,
    val validateEmailWithoutAuthMapper: LogoutUseCase,
    val validateEmailWithAuthMapper: RefreshTokenUseCase,
    val verifyEmailOtpMapper: LoginUseCase,
    val accessMapper: AuthCredentialStore,
    val tokenRepository: AuthTokenStore,
    val userDataSource: SettingsRepository,
    val userRepository: SearchUseCase,
) : AsyncRepository {

    /**
     * The constructor takes the concrete network source, but the property is typed as
     * AuthRemoteDataSource, which the validate and verify coroutines call.
     */
    val authApi: AuthRemoteDataSource = authApi

    /** POST api/accounts/change-password with the current and the new password. */
    suspend fun changePasswordRequest(currentPassword: String, newPassword: String) =
        ChangePasswordContinuation(this, currentPassword, newPassword)()

    // Helper function to store tokens and user ID
    suspend fun handleLoginSuccess(login: Login, loginType: String) {
        // The method exits early only when both tokens are empty; with an empty access token and a
        // refresh token "r" it continues and saves "" as the access token.
        if (login.accessToken.isEmpty() && login.refreshToken.isEmpty()) {
            Result2.failure<Unit>(ErrorState.CallError(Throwable("No tokens found")))
            return
        }

        val accessToken = login.accessToken
        val refreshToken = login.refreshToken

        val userId = login.id

        // Token saves happen before the user lookup, so the tokens are stored even if the lookup
        // fails.
        withContext(dispatcherProvider.main) {
            tokenRepository.run {
                saveAccessToken(accessToken)
                saveRefreshToken(refreshToken)
            }

            userDataSource.setRegion(loginType)
            // Fetch the user and store its alias id
            val currentUserIdResult = userRepository(userId)
            // The cast throws if the unwrapped value is non-null but not a User.
            val currentUserId = ResultUnwrap.unwrapOrNull(currentUserIdResult) as User?
            val userIdStored = currentUserId?.aliasId.orEmpty()
            userDataSource.setTheme(userIdStored)
            userDataSource.setLanguage(userId)
        }
    }

    /**
     * Like changePasswordRequest, this delegates to a per-call object that is invoked at once.
     */
    suspend fun forgotPassword(email: String) = ForgotPasswordContinuation(this, email)()
}
