package app.community.widgets

import androidx.compose.ui.graphics.Color
import app.textfield.InputField
import world.eve.coto.R

/**
 * State of a verification screen.
 *
 * 1. [MobileVerification] : For screen that takes mobile number as user input
 * 2. [Otp] : For OTP screen that takes OTP as user input
 * 3. [RalriLioFallback] : For screen that takes an Aadhar number as user input
 */
sealed interface VerificationScreenState {
    val onCTAClick: () -> Unit
    /**
     * ctaText, subTitleText and hintText hold string resource ids, as their R.string defaults
     * show, not ready text.
     */
    val ctaText: Int
    val enableCTA: Boolean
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
     * textBelowCTA and partialTextBelowCTAClickable have no default, so callers must pass them
     * even when null.
     */
    data class MobileVerification(
        val leadingIconText: Int? = null,
        val onTermsConditionClick: () -> Unit,
        val textOnTopCTA: Int? = null,
        val textBelowCTA: Int?,
        val partialTextBelowCTAClickable: Int?,
        override val ctaText: Int = R.string.button_verification_code,
        override val onCTAClick: () -> Unit,
        override val enableCTA: Boolean,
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
     * label; resendOTPText is ready text, not a resource id.
     */
    data class Otp(
        val onTermsConditionClick: () -> Unit,
        val resendOTPClick: () -> Unit,
        val enableResendOtp: Boolean,
        val resendOTPText: String,
        val resendOTPTextColor: Color,
        override val ctaText: Int,
        override val onCTAClick: () -> Unit,
        override val enableCTA: Boolean,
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
    data class RalriLioFallback(
        override val ctaText: Int = R.string.label_next,
        override val onCTAClick: () -> Unit,
        override val enableCTA: Boolean,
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
