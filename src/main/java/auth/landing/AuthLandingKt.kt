/*
 * Builds an authentication landing page from one AuthLandingDetails value. AuthLandingContent lays
 * out a top bar, a title and AuthLandingActions on a themed background. It also keeps two local
 * flags that the legal links inside AuthLandingActions set, and those flags decide whether the
 * terms or privacy URL opens in a bottom sheet. AuthLandingActions draws one entry per item of
 * loginMethods, in list order, and ends with the legal text; all other data flows one way from
 * AuthLandingDetails.
 */
package auth.landing

import android.annotation.SuppressLint
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.toolbar.TopBar
import app.invite.AppleSignInButton
import app.invite.ShareTextButton
import app.ui.legal.LegalText
import app.ui.compose.TextLabel
import app.webdialog.CustomBottomSheetDialog
import com.zalroria.coto.auth.authlanding.presentation.viewmodel.models.AuthLandingDetails
import com.zalroria.coto.auth.main.domain.models.AuthType
import com.zalroria.coto.auth.main.domain.models.LoginMethod
import gmail.login.ui.GoogleAuthScreen
import keyverify.backgroundWithDefaultShape
import ui.theme.EveColors
import world.eve.coto.R

@SuppressLint("LocalContextGetResourceValueCall", "LocalContextResourceReadCall")
@Composable
fun AuthLandingContent(
    authLanding: AuthLandingDetails,
    onBackButtonClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    // Set only by the terms link callback passed to AuthLandingActions, and read below the Column
    // to decide whether to compose the dialog.
    var isTermsConditionVisible by remember { mutableStateOf(false) }
    var isPrivacyPolicyVisible by remember { mutableStateOf(false) }
    // remember has no keys here, so the title is computed once per composition instance, and a
    // later AuthLandingDetails with a different pageTitle or authType does not change it.
    val pageTitle = remember {
        // A non-empty pageTitle wins. An empty one falls back by authType: SIGN_IN gives
        // R.string.signin, while both SIGN_UP and UNKNOWN give R.string.signup.
        authLanding.pageTitle.ifEmpty {
            context.getString(
                when (authLanding.authType) {
                    AuthType.SIGN_IN -> R.string.signin
                    AuthType.SIGN_UP, AuthType.UNKNOWN -> R.string.signup
                }
            )
        }
    }


    Column(
        modifier = modifier
            .fillMaxSize()
            .backgroundWithDefaultShape(
                color = EveColors.defaultScheme.current.getNeutralF5F5F5()
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        TopBar(
            showBackButton = true,
            onBackClick = onBackButtonClick
        )
        Column(
            modifier = Modifier
                .fillMaxWidth(1f)
                .padding(horizontal = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The fixed 72dp and 96dp spacers place the title and the action list at set offsets
            // below the top bar.
            Spacer(modifier = Modifier.height(72.dp))
            TextLabel(
                text = pageTitle,
                color = EveColors.defaultScheme.current.getGray585858(),
                modifier = Modifier.align(alignment = Alignment.CenterHorizontally)
            )
            Spacer(modifier = Modifier.height(96.dp))
            // The two lambdas only flip local state; the URLs themselves are read from authLanding
            // further down.
            AuthLandingActions(
                authLanding = authLanding,
                termsConditionClick = {
                    isTermsConditionVisible = true
                },
                privacyPolicyClick = {
                    isPrivacyPolicyVisible = true
                }
            )
        }
    }

    // The flag is reset to false in the same pass that may compose the dialog. The dialog is
    // composed only when the URL is non-empty, so an empty termsAndConditionUrl shows nothing
    // after the click.
    if (isTermsConditionVisible) {
        isTermsConditionVisible = false
        authLanding.termsAndConditionUrl.let { termsAndConditionsUrl ->
            if (termsAndConditionsUrl.isNotEmpty())
                CustomBottomSheetDialog(terms = termsAndConditionsUrl)
        }
    }
    // Same handling as the terms flag, using privacyPolicyUrl. An empty URL composes no dialog.
    if (isPrivacyPolicyVisible) {
        isPrivacyPolicyVisible = false
        authLanding.privacyPolicyUrl.let { privacyPolicyUrl ->
            if (privacyPolicyUrl.isNotEmpty())
                CustomBottomSheetDialog(terms = privacyPolicyUrl)
        }
    }
}

@Composable
fun AuthLandingActions(
    authLanding: AuthLandingDetails,
    termsConditionClick: () -> Unit,
    privacyPolicyClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Buttons follow the order of loginMethods, and a duplicated method is drawn twice.
        // Methods with no branch below fall into the else case and draw nothing.
        authLanding.loginMethods.forEach { authType ->
            when (authType) {
                LoginMethod.MOBILE -> {
                    ShareTextButton(
                        title = stringResource(R.string.sign_on_with_mobile),
                        onClick = authLanding.launchLoginWithMobile,
                        leftIcon = R.drawable.ic_icon_call
                    )
                    Spacer(modifier = Modifier.height(24.dp))
                }

                LoginMethod.EMAIL -> {
                    ShareTextButton(
                        title = stringResource(R.string.sign_on_with_email),
                        onClick = authLanding.launchLoginWithEmail,
                        leftIcon = R.drawable.ic_icon_email
                    )
                    Spacer(modifier = Modifier.height(24.dp))
                }

                // Unlike the other methods, the Google entry takes no click handler from
                // authLanding and is not followed by a 24dp spacer.
                LoginMethod.GOOGLE -> {
                    GoogleAuthScreen()
                }

                LoginMethod.APPLE -> {
                    AppleSignInButton(
                        text = stringResource(R.string.sign_on_with_apple),
                        onClick = authLanding.launchLoginWithApple
                    )
                    Spacer(modifier = Modifier.height(24.dp))
                }

                else -> {}
            }
        }
        // The weighted spacer takes the vertical space left in this Column, which keeps LegalText
        // below the login buttons.
        Spacer(modifier = Modifier.weight(1.0f, true))


        // The main link opens terms through termsConditionClick and the privacy link through
        // privacyPolicyClick. The share action is shown, but its click does nothing.
        LegalText(
            onLinkClick = termsConditionClick,
            onShareClick = {},
            buttonTextRes = R.string.label_continue,
            enabled = true,
            showShare = true,
            showPrivacy = true,
            onPrivacyLinkClick = privacyPolicyClick,
            privacyRes = when (authLanding.authType) {
                // Only SIGN_UP picks the sign-up message; SIGN_IN and UNKNOWN both get the sign-in
                // message. This differs from the title fallback, where UNKNOWN maps to the sign-up
                // string.
                AuthType.SIGN_UP -> R.string.terms_condition_message_sign_up
                else -> R.string.terms_condition_message_sign_in
            },
            linkRes = R.string.terms_and_condition
        )
    }
}
