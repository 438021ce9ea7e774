/*
 * Renders the welcome screen that opens the sign-up and sign-in flows. A full-screen background
 * image sits under a ConstraintLayout overlay. The overlay places a heading, the logo and a
 * tagline from a top guideline, and stacks the sign-up buttons above the legal text at the bottom.
 * Taps are passed to WelcomeAuthViewModel, whose state flow decides whether a terms or privacy
 * sheet is shown and which URL it loads. On Android 13 and later, a notification permission prompt
 * is composed after the layout and limited by a counter kept in the view model.
 */
package me

import ui.theme.LocalEveColors
import android.os.Build
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.collectAsState
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.viewmodel.compose.viewModel
import app.general.extensions.openAppSettings
import app.invite.ShareTextButton
import app.ui.button.ButtonSpec
import app.ui.button.SecondaryButton
import app.ui.legal.LegalText
import app.webdialog.CustomBottomSheetDialog
import com.zalroria.coto.auth.welcome.presentation.viewmodels.WelcomeAuthViewModel
import ui.permission.NotificationPermissionPrompt
import ui.theme.EveColors
import ui.theme.LocalTypography
import world.eve.coto.R

@Composable
fun WelcomeAuthScreen(
    modifier: Modifier = Modifier,
    model: WelcomeAuthViewModel = viewModel()
) {
    // Subscribes to the view model's state flow, so every new emission triggers recomposition of
    // the readers of uiState.
    val uiState by model.state.collectAsState()
    // Because of derivedStateOf, readers of this flag recompose only when the boolean itself
    // flips, not on every unrelated uiState emission.
    val shouldShowTermsBottomSheet by remember {
        derivedStateOf { uiState.shouldShowTermsAndConditionSheet }
    }
    val shouldShowPrivacyPolicyBottomSheet by remember {
        derivedStateOf { uiState.shouldShowPrivacyPolicySheet }
    }
    // The context is captured during composition because the openSettings lambda runs later, from
    // a click, where LocalContext cannot be read.
    val localContext = LocalContext.current
    val colors = LocalEveColors.current
    val typo = LocalTypography.current

    // The Box uses a fresh Modifier, while the caller's modifier goes to the ConstraintLayout, so
    // outside padding or sizing affects only the overlay and not the background image.
    Box(modifier = Modifier.fillMaxSize()) {
        Image(
            painter = painterResource(id = R.drawable.ic_welcome),
            contentDescription = "",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Fit,
        )
        ConstraintLayout(
            modifier = modifier
                .fillMaxSize()
                .padding(horizontal = 24.dp)
        ) {
            val (welcomeTo, logo, communities, signUpSection, legal) = createRefs()
            // The guideline sits at 20% of the layout height, and padding is only horizontal. On
            // an 800dp-tall screen, the heading's top lands at 160dp.
            val topGuideline = createGuidelineFromTop(0.2f)
            Text(
                text = stringResource(R.string.welcome_to),
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .constrainAs(welcomeTo) {
                        top.linkTo(topGuideline)
                        centerHorizontallyTo(parent)
                    },
                color = colors.slotH2,
                textAlign = TextAlign.Center,
                style = typo.h3Bold
            )
            Image(
                painter = painterResource(id = R.drawable.ic_app_logo),
                contentDescription = "",
                modifier = Modifier
                    .width(168.dp)
                    .height(64.dp)
                    .constrainAs(logo) {
                        // The logo sits directly under the heading with no margin. Only the
                        // tagline below gets a 16dp gap.
                        top.linkTo(welcomeTo.bottom)
                        centerHorizontallyTo(parent)
                    },
                contentScale = ContentScale.Fit,
            )
            Text(
                text = stringResource(id = R.string.Communities_by_women),
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .constrainAs(communities) {
                        top.linkTo(logo.bottom, 16.dp)
                        centerHorizontallyTo(parent)
                    },
                color = colors.slotH2,
                textAlign = TextAlign.Center,
                style = typo.h5SemiBold
            )
            // This block is anchored from the bottom: its bottom edge is 48dp above the legal
            // text, which is pinned to the parent's bottom. Its position therefore does not depend
            // on the top content.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .constrainAs(signUpSection) {
                        bottom.linkTo(legal.top, 48.dp)
                        centerHorizontallyTo(parent)
                    }
            ) {
                // Sign-up and sign-in only forward the click to the view model. Any navigation
                // happens there, not in this composable.
                SecondaryButton(
                    spec = ButtonSpec.Default(
                        text = stringResource(id = R.string.new_to_coto),
                        textStyle = typo.buttonLargeSemiBold
                    ),
                    onClick = model::onSignUpClicked,
                    modifier = Modifier.fillMaxWidth()
                )

                Spacer(modifier = Modifier.height(24.dp))

                ShareTextButton(
                    title = stringResource(id = R.string.have_an_account),
                    onClick = model::onSignInClicked,
                    pressedContentColor = colors.slotH2
                )
            }
            // The terms and privacy links do not open anything directly. They set a flag in the
            // view model, and the resulting state change drives the sheet blocks below.
            LegalText(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentSize()
                    .constrainAs(legal) {
                        bottom.linkTo(parent.bottom)
                        centerHorizontallyTo(parent)
                    },
                onTermsClick = { model.updateTermsBottomSheetState(true) },
                showTerms = true,
                showPrivacyPolicy = true,
                onPrivacyPolicyClick = { model.updatePrivacyBottomSheetState(true) },
                messageResource = R.string.terms_condition_message_welcome,
                termsAndConditionsResource = R.string.terms_of_use,
                showCheckbox = false,
            )

            // The sheet is composed only while the flag is true and the URL is non-empty. With an
            // empty URL, nothing is shown even though the flag was set.
            if (shouldShowTermsBottomSheet) {
                // The request flag is set back to false in the same composition pass that reads
                // it, before the dialog is composed.
                model.updateTermsBottomSheetState(false)
                uiState.termsAndConditionUrl.takeIf { it.isNotEmpty() }
                    ?.let { url ->
                        CustomBottomSheetDialog(url)
                    }
            }

            if (shouldShowPrivacyPolicyBottomSheet) {
                model.updatePrivacyBottomSheetState(false)
                uiState.privacyPolicyUrl.takeIf { it.isNotEmpty() }
                    ?.let { url ->
                        CustomBottomSheetDialog(url)
                    }
            }
        }
    }

    // On Android 13+ the notification permission prompt is shown at most three times
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && model.notificationCounter in 0..2) {
        // The counter goes up only when the user denies permission. After three denials it reads
        // 3, falls outside 0..2, and the prompt is no longer composed. A grant leaves the counter
        // unchanged.
        NotificationPermissionPrompt(
            onPermissionAction = { granted -> if (!granted) model.incrementNotificationPermPromptCount() },
            openSettings = { localContext.openAppSettings() }
        )
    }
}
