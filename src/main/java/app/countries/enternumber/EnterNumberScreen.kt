/*
 * Builds a verification screen whose body depends on the VerificationScreenState subtype:
 * mobile-number entry with a dial-code selector, a facial-verification fallback field, or a
 * one-time code field with a resend button. EnterNumberScreen lays out the header, the subtitle
 * and the input, then a footer of legal text and call-to-action chosen per state, and it owns the
 * dial-code bottom sheet. The chosen dial code is held in NumberScreenViewModelImpl. The screen
 * reads it as state and passes it to StateContent, so a pick in the sheet shows on the button
 * after recomposition.
 */
package app.countries.enternumber

import ui.theme.LocalShapes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.TextButton
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.community.ui2.BackHeader
import app.community.widgets.VerificationScreenState
import app.support.ScrollableColumn
import app.textfield.TextFieldBody
import app.ui.compose.ClickableSurface
import app.ui.compose.TextLabel
import app.ui.legal.LegalText
import ui.theme.EveTheme
import ui.theme.LocalEveColors
import ui.theme.LocalTypography
import app.webdialog.DynamicBottomSheetDialog
import com.zalroria.coto.feature.countriesdata.presentation.models.NumberScreenState
import com.zalroria.coto.feature.countriesdata.presentation.viewmodels.CountryCodeViewModelImpl
import com.zalroria.coto.feature.countriesdata.presentation.viewmodels.NumberScreenViewModelImpl
import androidx.compose.ui.graphics.Color
import keyverify.backgroundWithDefaultShape
import kotlinx.coroutines.launch
import world.eve.coto.R
import com.zalroria.coto.auth.main.domain.models.CountryData
import androidx.compose.foundation.border

@Composable
fun EnterNumberScreen(
    screenState: VerificationScreenState,
    modifier: Modifier = Modifier,
) {
    // The sheet controller and coroutine scope are created once here and shared by the open path
    // (the country code click) and the close path (the picker's selection), so both act on the
    // same sheet.
    val sheetState = rememberBottomSheetController()
    val scope = rememberCoroutineScope()

    val numberViewModel: NumberScreenViewModelImpl = hiltViewModel()
    // collectAsState recomposes the screen whenever the view model emits, which is how a newly
    // chosen dial code reaches CountryCodeButton.
    val numberViewModelState by numberViewModel.state.collectAsState()

    // Flag that keeps the dial-code sheet in composition. It starts false, so there is no sheet
    // until the country code button is tapped, and it is set back to false once a country is
    // chosen.
    val showCountryCodeDialog = remember { mutableStateOf(false) }

    Column(
        modifier =
            backgroundWithDefaultShape(modifier.fillMaxSize(), LocalEveColors.current.background),
        verticalArrangement = Arrangement.Top,
    ) {
        BackHeader(
            showBackButton = screenState.showBackButton,
            onBackClick = screenState.onBackButtonClick,
        )
        // weight(1f) gives the scrolling body all the height left under BackHeader. The weighted
        // Spacer further down needs this bounded height to push the footer to the bottom.
        ScrollableColumn(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp)
                    .weight(1f),
        ) {
            Spacer(modifier = Modifier.height(40.dp))
            TextLabel(
                modifier = Modifier.align(Alignment.CenterHorizontally),
                text = stringResource(screenState.subTitleText),
                color = screenState.subTitleColor,
            )
            Spacer(modifier = Modifier.height(16.dp))
            // The dial-code click is passed for every state, but only the mobile-verification
            // branch of StateContent renders a button that calls it.
            StateContent(
                screenState = screenState,
                onCountryCodeClick = {
                    showCountryCodeDialog.showDialog(scope, sheetState)
                },
                countryDialCode = numberViewModelState.countryDialCode,
            )
            // Only the one-time code state shows a resend button. Its text, color, enabled flag
            // and handler are read from the state through with.
            if (screenState is VerificationScreenState.OtpState) {
                with(screenState) {
                    ResendOtpButton(
                        color = resendOtpTextColor,
                        resendOTPText = resendOtpText,
                        onResendClick = resendOtpClick,
                        enabled = enableResendOtp,
                    )
                }
            }
            // Takes the leftover height of the column so the legal text and call-to-action sit at
            // its bottom when the content above is short.
            Spacer(modifier = Modifier.weight(1f))
            // Each listed state gets its own footer. The code state hides the title, the mobile
            // state adds the title, privacy and link texts, and the facial fallback passes a no-op
            // link handler. Any other state shows no footer.
            when (screenState) {
                is VerificationScreenState.OtpState ->
                    with(screenState) {
                        LegalText(
                            onLinkClick = onTermsConditionClick,
                            onShareClick = onCtaClick,
                            buttonTextRes = ctaText,
                            showTitle = false,
                            enabled = enableCta,
                        )
                    }

                is VerificationScreenState.MobileVerificationState ->
                    with(screenState) {
                        LegalText(
                            showTitle = true,
                            onLinkClick = onTermsConditionClick,
                            onShareClick = onCtaClick,
                            buttonTextRes = ctaText,
                            enabled = enableCta,
                            titleRes = textOnTopCta,
                            privacyRes = textBelowCta,
                            linkRes = partialTextBelowCtaClickable,
                        )
                    }

                is VerificationScreenState.FacialVerificationFallbackState ->
                    with(screenState) {
                        LegalText(
                            onLinkClick = {},
                            onShareClick = onCtaClick,
                            buttonTextRes = ctaText,
                            enabled = enableCta,
                        )
                    }

                else -> Unit
            }
        }
    }

    // Placed after the Column, so the sheet is not laid out inside the scrolling body. It is
    // composed only while the flag is true.
    if (showCountryCodeDialog.value) {
        val title = stringResource(R.string.menu)
        DynamicBottomSheetDialog(
            sheetState = sheetState,
            content = {
                Box(modifier = Modifier.fillMaxWidth()) {
                    // On selection, the dial code is stored in the number view model first. Then
                    // the sheet hide is launched in a coroutine and the flag is cleared, so the
                    // next recomposition drops the sheet. The picker gets its own Hilt view model,
                    // resolved inside the sheet content.
                    CountryCodePicker(
                        onCountrySelected = {
                            numberViewModel.updateDialCode(it.countryPhoneCode)
                            scope.launch { sheetState.hide() }
                            showCountryCodeDialog.value = false
                        },
                        impl = hiltViewModel<CountryCodeViewModelImpl>(),
                    )
                }
            },
            backgroundColor = Color.White,
            title = title,
        )
    }
}

/**
 * Text button for resending the code. wrapContentWidth centers it horizontally in the full-width
 * column, and clicks are forwarded to onResendClick only while enabled is true.
 */
@Composable
fun ResendOtpButton(
    onResendClick: () -> Unit,
    enabled: Boolean,
    resendOTPText: String,
    color: Color,
    modifier: Modifier = Modifier,
) {
    TextButton(
        content = {
            TextButtonContent(text = resendOTPText, color = color)
        },
        modifier =
            modifier
                .wrapContentWidth(Alignment.CenterHorizontally)
                .wrapContentHeight(),
        onClick = { onResendClick() },
        enabled = enabled,
    )
}

/**
 * Renders the input for the given state. All three branches pass the same indicator, text and
 * background colors, so a color change must be made in each of them. The else branch reads
 * inputWrapper, hintText and the callbacks without a smart cast, so these members are declared on
 * VerificationScreenState itself.
 */
@Composable
fun StateContent(
    screenState: VerificationScreenState,
    onCountryCodeClick: () -> Unit,
    countryDialCode: String,
) {
    // The facial fallback gets a centered field with a number keyboard and maxLength 12. The else
    // branch, which serves the one-time code state and every subtype not matched above, gets a
    // number keyboard and maxLength 6.
    when (screenState) {
        is VerificationScreenState.MobileVerificationState -> {
            // The dial-code surface is measured first, and then the text field fills the width
            // left over in the Row. This field uses the phone keyboard and, unlike the other
            // branches, passes no maxLength.
            Row {
                // Tapping the surface calls onCountryCodeClick, which EnterNumberScreen uses to
                // open the dial-code sheet.
                ClickableSurface(
                    color = LocalEveColors.current.getGrayF5F5F5(),
                    shape = LocalShapes.current.large,
                    border = BorderStroke(1.dp, LocalEveColors.current.getGrayEAEAEA()),
                    onClick = { onCountryCodeClick() },
                ) {
                    // Shows countryDialCode exactly as received from the number view model state,
                    // so the button updates after a selection in the sheet.
                    CountryCodeButton(countryDialCode)
                }
                Spacer(modifier = Modifier.width(4.dp))
                TextFieldBody(
                    inputWrapper = screenState.inputWrapper,
                    onTextChanged = screenState.onTextChanged,
                    hintText = screenState.hintText,
                    onImaAction = screenState.onImeKeyAction,
                    modifier = Modifier.fillMaxWidth(),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                    colors =
                        TextFieldDefaults.textFieldColors(
                            focusedIndicatorColor = LocalEveColors.current.accent,
                            unfocusedIndicatorColor = LocalEveColors.current.getGrayEAEAEA(),
                            errorIndicatorColor = LocalEveColors.current.getRedF64670(),
                            textColor = LocalEveColors.current.textPrimary,
                            backgroundColor = LocalEveColors.current.getGrayF5F5F5(),
                        ),
                    singleLine = true,
                )
            }
        }

        is VerificationScreenState.FacialVerificationFallbackState ->
            TextFieldBody(
                inputWrapper = screenState.inputWrapper,
                onTextChanged = screenState.onTextChanged,
                hintText = screenState.hintText,
                onImaAction = screenState.onImeKeyAction,
                modifier = Modifier.fillMaxWidth(),
                textStyle = LocalTypography.current.body1Reg.copy(textAlign = TextAlign.Center),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                maxLength = 12,
                colors =
                    TextFieldDefaults.textFieldColors(
                        focusedIndicatorColor = LocalEveColors.current.accent,
                        unfocusedIndicatorColor = LocalEveColors.current.getGrayEAEAEA(),
                        errorIndicatorColor = LocalEveColors.current.getRedF64670(),
                        textColor = LocalEveColors.current.textPrimary,
                        backgroundColor = LocalEveColors.current.getGrayF5F5F5(),
                    ),
                singleLine = true,
            )

        else ->
            TextFieldBody(
                inputWrapper = screenState.inputWrapper,
                onTextChanged = screenState.onTextChanged,
                hintText = screenState.hintText,
                onImaAction = screenState.onImeKeyAction,
                modifier = Modifier.fillMaxWidth(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                // one-time code input
                maxLength = 6,
                colors =
                    TextFieldDefaults.textFieldColors(
                        focusedIndicatorColor = LocalEveColors.current.accent,
                        unfocusedIndicatorColor = LocalEveColors.current.getGrayEAEAEA(),
                        errorIndicatorColor = LocalEveColors.current.getRedF64670(),
                        textColor = LocalEveColors.current.textPrimary,
                        backgroundColor = LocalEveColors.current.getGrayF5F5F5(),
                    ),
                singleLine = true,
            )
    }
}
