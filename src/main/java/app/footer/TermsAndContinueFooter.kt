package app.footer

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.legal.LegalText

/**
 * The continue button of the email screens with the terms message over it and the terms link
 * under it (the terms shown only when [showTerms]).
 */
@Composable
fun TermsAndContinueFooter(
    onTermsClick: () -> Unit,
    onContinueClick: () -> Unit,
    @StringRes buttonText: Int,
    showTerms: Boolean,
    enabled: Boolean,
    @StringRes termsMessage: Int,
    @StringRes termsLinkText: Int,
    modifier: Modifier = Modifier,
) = LegalText(
    onLinkClick = onTermsClick,
    modifier = modifier,
    onShareClick = onContinueClick,
    buttonTextRes = buttonText,
    showTitle = showTerms,
    enabled = enabled,
    titleRes = termsMessage.takeIf { showTerms },
    linkRes = termsLinkText.takeIf { showTerms },
)
