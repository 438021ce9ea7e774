package app.community.widgets

import androidx.compose.ui.graphics.Color
import app.textfield.InputField
import world.eve.coto.R

/**
 * State of a verification screen.
 *
 * 1. [MobileVerificationState] : For screen that takes mobile number as user input
 * 2. [OtpState] : For OTP screen that takes OTP as user input
 * 3. [FacialVerificationFallbackState] : For screen that takes an Aadhar number as user input
 */
sealed interface VerificationScreenState {
    val onCtaClick: () -> Unit
    /**
     * ctaText, subTitleText and hintText hold string resource ids, as their R.string defaults
     * show, not ready text.
     */
    val ctaText: Int
    val enableCta: Boolean
    /**
     * Defaults to true in every state, so a screen hides its back button only by passing false.
     */
    val showBackButton: Boolean
    val subTitleText: Int
    val subTitleColor: Color
    val inputWrapper: InputField
    val onTextChanged: (String) -> Unit
    val hintText: Int
    val onImeKeyAction: () -> Unit
    val onBackButtonClick: () -> Unit

    /**
     * partialTextBelowCtaClickable has no default, so callers must pass it even when null.
     */
    data class MobileVerificationState(
        val leadingIconText: Int? = null,
        val onTermsConditionClick: () -> Unit,
        val textOnTopCta: Int? = null,
        val textBelowCta: Int? = null,
        val partialTextBelowCtaClickable: Int?,
        override val ctaText: Int = R.string.button_verification_code,
        override val onCtaClick: () -> Unit,
        override val enableCta: Boolean,
        override val subTitleText: Int = R.string.login_with_mobile_title,
        override val subTitleColor: Color,
        override val inputWrapper: InputField,
        override val onTextChanged: (String) -> Unit,
        override val hintText: Int = R.string.enter_number_placeholder,
        override val onImeKeyAction: () -> Unit,
        override val showBackButton: Boolean = true,
        override val onBackButtonClick: () -> Unit,
    ) : VerificationScreenState

    /**
     * Unlike the other states, ctaText has no default here, so every caller picks the button
     * label; resendOtpText is ready text, not a resource id.
     */
    data class OtpState(
        val onTermsConditionClick: () -> Unit,
        val resendOtpClick: () -> Unit,
        val enableResendOtp: Boolean,
        val resendOtpText: String,
        val resendOtpTextColor: Color,
        override val ctaText: Int,
        override val onCtaClick: () -> Unit,
        override val enableCta: Boolean,
        override val subTitleText: Int = R.string.enter_your_otp_code,
        override val subTitleColor: Color,
        override val inputWrapper: InputField,
        override val onTextChanged: (String) -> Unit,
        override val hintText: Int = R.string.enter_otp_placeholder,
        override val onImeKeyAction: () -> Unit,
        override val showBackButton: Boolean = true,
        override val onBackButtonClick: () -> Unit,
    ) : VerificationScreenState

    /**
     * Takes no terms-and-conditions callback, unlike the two other states.
     */
    data class FacialVerificationFallbackState(
        override val ctaText: Int = R.string.label_next,
        override val onCtaClick: () -> Unit,
        override val enableCta: Boolean,
        override val subTitleText: Int = R.string.unable_to_verify_gender_enter_aadhar,
        override val subTitleColor: Color,
        override val inputWrapper: InputField,
        override val onTextChanged: (String) -> Unit,
        override val hintText: Int = R.string.aadhar_hint,
        override val onImeKeyAction: () -> Unit,
        override val showBackButton: Boolean = true,
        override val onBackButtonClick: () -> Unit,
    ) : VerificationScreenState
}
