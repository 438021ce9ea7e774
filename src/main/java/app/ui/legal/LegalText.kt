/*
 * Renders a bottom legal block in two forms. One form has an optional title, an action button and
 * a row of tappable legal links. The other has only a message line and the links. Both stack a
 * centered column padded 24dp at the bottom and resolve every label from string resources while
 * composing. Each tappable link is a ClickableText whose character-offset callback is a remembered
 * LinkClickHandler or PrivacyClickHandler, so any tap reaches the caller's no-argument lambda.
 */
package app.ui.legal

import androidx.annotation.StringRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.invite.ShareButton
import ui.theme.LocalEveColors
import ui.theme.LocalTypography
import world.eve.coto.R

/**
 * The button form: titleRes, privacyRes and linkRes each add their text only when non-null, and
 * the button tap goes to onShareClick. With the defaults the button is disabled because enabled is
 * false, while the link block shows because showTitle is true.
 */
@Composable
fun LegalText(onLinkClick: () -> Unit, modifier: Modifier = Modifier, onShareClick: () -> Unit = {}, @StringRes buttonTextRes: Int = R.string.label_continue, showTitle: Boolean = true, showPrivacy: Boolean = false, enabled: Boolean = false, onPrivacyLinkClick: () -> Unit = {}, @StringRes titleRes: Int? = null, @StringRes privacyRes: Int? = null, @StringRes linkRes: Int? = null, showShare: Boolean = true) {
    // Arrangement.Bottom pushes the children down whenever the column is given more height than it
    // needs.
    Column(
        modifier = modifier.wrapContentHeight().padding(bottom = 24.dp),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The title string is resolved once to decide visibility and again to draw it, so it is
        // hidden whenever the resource resolves to no text.
        titleRes?.let { res ->
            AnimatedVisibility(visible = stringResource(res).isNotEmpty()) {
                Text(
                    text = stringResource(res),
                    style = LocalTypography.current.body1Reg,
                    color = LocalEveColors.current.textPrimary,
                    textAlign = TextAlign.Center)
            }
        }
        Spacer(Modifier.padding(top = 24.dp))
        // showShare is passed on as visible, so hiding the button is left to ShareButton; the
        // spacers above and below it stay in the layout either way.
        ShareButton(
            text = stringResource(buttonTextRes),
            onClick = onShareClick,
            enabled = enabled,
            visible = showShare)
        Spacer(Modifier.padding(top = 8.dp))
        // showTitle gates the privacy text and link row below, not the title above, which depends
        // only on titleRes.
        AnimatedVisibility(visible = showTitle) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                privacyRes?.let {
                    Text(
                        text = stringResource(it),
                        style = LocalTypography.current.body2Reg,
                        color = LocalEveColors.current.getGray585858(),
                        textAlign = TextAlign.Center)
                }
                Row {
                    // Without linkRes the row stays empty, so the privacy link is dropped as well
                    // even when showPrivacy is true.
                    linkRes?.let { res ->
                        // Optional privacy policy link, followed by a joining word, before the main link.
                        if (showPrivacy) {
                            // remember keyed on the callback keeps one handler across
                            // recompositions and builds a new one only when a different lambda is
                            // passed.
                            ClickableText(
                                text = AnnotatedString(stringResource(R.string.privacy_policy)),
                                style = LocalTypography.current.body2Bold.copy(color = LocalEveColors.current.accent),
                                onClick = remember(onPrivacyLinkClick) { PrivacyClickHandler(onPrivacyLinkClick) })
                            Spacer(Modifier.padding(start = 7.dp))
                            Text(
                                text = stringResource(R.string.and_text),
                                style = LocalTypography.current.body2Reg,
                                color = LocalEveColors.current.textPrimary,
                                textAlign = TextAlign.Center)
                        }
                        // This 7dp gap comes before the main link in both cases, after the joining
                        // word or at the row's start.
                        Spacer(Modifier.padding(start = 7.dp))
                        ClickableText(
                            text = AnnotatedString(stringResource(res)),
                            style = LocalTypography.current.body2Bold.copy(color = LocalEveColors.current.accent),
                            onClick = remember(onLinkClick) { LinkClickHandler(onLinkClick) })
                    }
                }
            }
        }
    }
}

/** The form with no button: the message, then the privacy policy and terms links that are shown. */
@Composable
fun LegalText(modifier: Modifier = Modifier, onTermsClick: () -> Unit, showTerms: Boolean, showPrivacyPolicy: Boolean, onPrivacyPolicyClick: () -> Unit, @StringRes messageResource: Int, @StringRes termsAndConditionsResource: Int, showCheckbox: Boolean = false) {
    Column(modifier = modifier.wrapContentHeight().padding(bottom = 24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(
            text = stringResource(messageResource),
            style = LocalTypography.current.body2Reg,
            color = LocalEveColors.current.getGray585858(),
            textAlign = TextAlign.Center)
        Row {
            if (showPrivacyPolicy) {
                ClickableText(
                    text = AnnotatedString(stringResource(R.string.privacy_policy)),
                    style = LocalTypography.current.body2Bold.copy(color = LocalEveColors.current.accent),
                    onClick = remember(onPrivacyPolicyClick) { PrivacyClickHandler(onPrivacyPolicyClick) })
            }
            // The joining word appears only when both links do, padded 7dp on each side; if both
            // flags are false, the row under the message is empty.
            if (showPrivacyPolicy && showTerms) {
                Spacer(Modifier.padding(start = 7.dp))
                Text(text = stringResource(R.string.and_text), style = LocalTypography.current.body2Reg, color = LocalEveColors.current.textPrimary)
                Spacer(Modifier.padding(start = 7.dp))
            }
            if (showTerms) {
                ClickableText(
                    text = AnnotatedString(stringResource(termsAndConditionsResource)),
                    style = LocalTypography.current.body2Bold.copy(color = LocalEveColors.current.accent),
                    onClick = remember(onTermsClick) { LinkClickHandler(onTermsClick) })
            }
        }
    }
}
