/*
 * Shows a Compose screen for a failed verification: a one-shot animation, a title and an optional
 * subtitle sit in an upper column, and a bottom column holds the retry button and an optional help
 * mail link. When showOptions is set, the retry button moves into the upper column as a "try
 * again" button, with buttons for other verification methods beneath it. A shorter overload maps a
 * message, title and button text onto the full form, leaving options and mail link off. The help
 * link runs SendMailAction, which asks the system to pick a mail app for the given address.
 */
package app.support

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.annotation.RawRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import app.invite.ShareButton
import app.invite.ShareTextButton
import app.ui.animation.LottieRawAnimation
import com.zalroria.coto.presentation.general.models.GenderVerificationType
import texts.TitleText
import ui.theme.LocalEveColors
import ui.theme.LocalTypography
import timber.log.Timber
import world.eve.coto.R

/**
 * With only the required arguments, no alternative methods and no mail link are shown, and the
 * default raw animation is played.
 */
@Composable
fun VerificationFailureScreen(
    title: String,
    subTitle: String,
    retryText: String,
    onRetryClicked: () -> Unit,
    modifier: Modifier = Modifier,
    onPassportClicked:()->Unit = {},
    onAadharClicked:()->Unit = {},
    onFacialClicked:()->Unit = {},
    email: String = "",
    verificationType: String = "",
    showOptions:Boolean = false,
    @RawRes rawResId: Int = R.raw.verification_failed,
) {
    // The context is read during composition because the mail action runs later, on click, and
    // needs it to start an activity.
    val context = LocalContext.current

    ConstraintLayout(modifier = modifier) {
        val (content, actions) = createRefs()

        Column(
            modifier = Modifier
                .constrainAs(content) {
                    // The top is linked 36dp below the parent's top and the bottom to the actions
                    // column's top, so Arrangement.Center centres the content in the space between
                    // those two anchors.
                    top.linkTo(parent.top, 36.dp)
                    bottom.linkTo(actions.top)
                    centerHorizontallyTo(parent)
                }
                .padding(start = 24.dp, end = 24.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // With iterations set to 1, the animation plays once and then stops.
            LottieRawAnimation(
                rawResId = rawResId,
                iterations = 1,
                contentScale = ContentScale.Fit,
                modifier = Modifier
                    .size(144.dp, 144.dp)
                    .align(Alignment.CenterHorizontally)
            )
            Spacer(modifier = Modifier.height(16.dp))
            TitleText(text = title, color = LocalEveColors.current.textPrimary)

            // An empty subtitle drops both the text and its 8dp spacer, so the title is not
            // followed by a stray gap.
            if (subTitle.isNotEmpty()) {
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    subTitle,
                    color = LocalEveColors.current.getGray585858(),
                    textAlign = TextAlign.Center,
                    style = LocalTypography.current.body1Reg
                )
            }

            // In this mode the retry callback is wired to the localized "try again" button inside
            // the options, and retryText is not shown.
            if(showOptions){
                Spacer(Modifier.height(16.dp))
                showVerificationOptions(
                    verificationType = verificationType,
                    onFacialClicked = onFacialClicked,
                    onPassportClicked = onPassportClicked,
                    onAadharClicked = onAadharClicked,
                    onNextClicked = onRetryClicked
                )
            }
        }

        // Bottom area: retry button (when no options are shown) and the support mail link
        Column(
            modifier = Modifier
                .constrainAs(actions) {
                    bottom.linkTo(parent.bottom)
                }
                .fillMaxWidth()
                .padding(start = 24.dp, end = 24.dp, bottom = 24.dp)
        ) {
            // This is the complement of the showOptions branch above, so exactly one retry button
            // is on screen in either mode.
            if(showOptions.not()){
                ShareButton(text = retryText, onClick = onRetryClicked, modifier = Modifier.padding(bottom = 24.dp), enabled = true)
            }

            // The link appears only for a non-empty address, so the default empty email hides it.
            if (email.isNotEmpty()) {
                // SendMailAction is itself a () -> Unit, so the instance is passed directly as the
                // click handler.
                TextButton(onClick = SendMailAction(context, email)) {
                    Text("FAQ and Help")
                }
            }
        }
    }
}

// The community feed's form: a message under a title, with one button.
@Composable
fun VerificationFailureScreen(
    message: String,
    title: String,
    buttonText: String,
    onButtonClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Here the message becomes the subtitle, and showOptions and email keep their defaults, so the
    // screen shows title, message and a single bottom button.
    VerificationFailureScreen(title, subTitle = message, retryText = buttonText, onRetryClicked = onButtonClick, modifier = modifier)
}

@Composable
fun showVerificationOptions(
    verificationType: String,
    onFacialClicked: () -> Unit,
    onPassportClicked: () -> Unit,
    onAadharClicked: () -> Unit,
    onNextClicked: () -> Unit,
){
    Column {
        ShareButton(text = stringResource(R.string.try_again), onClick = onNextClicked)

        // The type is matched against enum names as strings. For example, "PASSPORT_VERIFICATION"
        // hides only the passport button, while an empty or unrecognized value shows all three
        // alternatives. A later change animates a button in or out.
        AnimatedVisibility(visible = verificationType != GenderVerificationType.FACIAL_VERIFICATION.name) {
            FacialRecognitionOptionContent(onClick = onFacialClicked)
        }
        AnimatedVisibility(visible = verificationType != GenderVerificationType.PASSPORT_VERIFICATION.name) {
            ShareButton(
                text = stringResource(R.string.verification_selection_item_passport),
                onClick = onPassportClicked,
                modifier = Modifier.padding(top = 16.dp)
            )
        }
        AnimatedVisibility(visible = verificationType != GenderVerificationType.AADHAAR_VERIFICATION.name) {
            ShareButton(
                text = stringResource(R.string.verification_selection_item_aadhaar),
                onClick = onAadharClicked,
                modifier = Modifier.padding(top = 16.dp)
            )
        }
    }
}

// Opens a mail app chooser addressed to the given support e-mail.
class SendMailAction(
    private val context: Context,
    private val email: String
) : () -> Unit {
    /**
     * ACTION_SENDTO with a mailto URI restricts the candidates to apps that handle mailto.
     * Uri.fromParts encodes the address as the scheme-specific part, so it is not parsed as a full
     * URI.
     */
    override fun invoke() {
        Timber.i("User clicked on FAQ and Help.")
        val intent = Intent()
        intent.action = Intent.ACTION_SENDTO
        intent.data = Uri.fromParts("mailto", email, null)
        context.startActivity(Intent.createChooser(intent, "Send mail...."))
    }
}
