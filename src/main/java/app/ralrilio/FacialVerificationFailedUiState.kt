/*
 * Failed facial verification state: whether verification and re-verification retries are
 * exhausted, whether the screen came from verification, gender verification type, support email
 * and screen texts.
 */
package app.ralrilio

import com.zalroria.coto.presentation.general.models.State

data class FacialVerificationFailedUiState(
    override val id: String = "",
    val isReVerificationRetryExhausted: Boolean = false,
    val isVerificationRetryExhausted: Boolean = false,
    val isFromVerification: Boolean = true,
    val genderVerificationType: String = "",
    val supportEmail: String = "",
    val failedTexts: ScreenTexts = ScreenTexts()
) : State
