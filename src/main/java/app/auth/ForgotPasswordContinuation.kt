/*
 * Requests a password reset for one email through the auth API.
 */
package app.auth

class ForgotPasswordContinuation(
    private val repository: AuthNetworkRepositoryImpl,
    private val email: String
) {
    suspend operator fun invoke() = repository.authApi.forgotPassword(email)
}
