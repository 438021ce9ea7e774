/*
 * Resets verification state: clearData wipes the stored retry counts, then logs out and clears
 * tokens through the token store, in that order.
 */
package app.cylalor

import app.verification.config.VerificationConfig
import auth2.AuthTokenStore
import javax.inject.Inject

class VerificationRetryUseCase @Inject constructor(
    private val tokenRepository: AuthTokenStore,
    internal val verificationConfigs: VerificationConfig
) {
    suspend fun clearData() {
        verificationConfigs.clearRetryCounts()
        tokenRepository.logout()
        tokenRepository.clearTokens()
    }
}
