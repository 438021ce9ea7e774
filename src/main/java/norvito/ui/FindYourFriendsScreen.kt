/*
 * Shows the contacts-permission step of finding friends: a full-screen picture, a top page with an
 * indicator row, back button and title, and a bottom panel with a message, a connect button and a
 * skip link. FindYourFriendsContent collects the view model state and wires the taps. Tapping
 * connect sets both the permission trigger and showPermissionDialog. On the next composition
 * either the permission prompt is shown or, if it was already shown, the flow moves straight on.
 * The other composables only lay things out from the values passed in.
 */
package norvito.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.viewmodel.compose.viewModel
import app.general.extensions.openAppSettings
import app.invite.ShareButton
import com.zalroria.coto.features.user.fetchcontacts.presentation.models.FindYourFriendsUiState
import com.zalroria.coto.features.user.fetchcontacts.presentation.viewmodels.FindYourFriendsViewModelImpl
import keyverify.backgroundWithDefaultShape
import keyverify.brushBackground
import timber.log.Timber
import ui.permission.ContactsPermission
import ui.theme.LocalEveColors
import ui.theme.LocalShapes
import ui.theme.LocalTypography
import world.eve.coto.R
import app.community.ui2.BackNavigationBar
import app.image.CloudinaryAwareImage
import app.components.view.ScreenWidthSpacer

@Composable
fun FindYourFriendsContent(
    modifier: Modifier = Modifier,
    viewModel: FindYourFriendsViewModelImpl = viewModel(),
) {
    val state by viewModel.state.collectAsState()
    // Read here because the openSettings lambda runs outside composition, where LocalContext
    // cannot be read.
    val context = LocalContext.current // Extract context here

    // Connect first sets the contact-permission trigger, then showPermissionDialog, which makes
    // the block below run on the next composition.
    PermissionPromptContent(
        imageUrl = state.imageUrl,
        onBackClick = { viewModel.showPreviousScreen() },
        numberOfIndicators = state.numberOfIndicators,
        onNextClick = {
            viewModel.triggerContactPermission(true)
            viewModel.updateShowPermission(true)
        },
        modifier = modifier,
        onSkipClick = { viewModel.onSkipClick() }

    )
    // Runs during composition on every recomposition while showPermissionDialog is true; the
    // already-asked branch proceeds once each time it enters composition.
    if (state.showPermissionDialog) {
        // isPermissionDialogShown picks between asking now and going straight on; the
        // ContactsPermission callback moves on with onNextClick whether or not the permission was
        // granted.
        if (!state.isPermissionDialogShown) {
            Timber.i("ContactsSync asking for Contacts permission")
            // The callback reports the result, records it through onRationaleDialogShown, then
            // proceeds; openSettings calls openAppSettings on the context read above.
            ContactsPermission(
                onPermissionAction = { granted ->
                    Timber.i("ContactsSync Permission Granted as $granted")
                    viewModel.triggerPermissionEvent(granted)
                    viewModel.onRationaleDialogShown(granted)
                    viewModel.onNextClick() // Proceed with the next click
                },
                openSettings = { context.openAppSettings() },
            )
        } else {
            Timber.i("ContactsSync Contacts permission are already asked")
            // If dialog already shown, directly proceed to the next flow
            LaunchedEffect(Unit) {
                viewModel.onNextClick()
            }
        }
    }
}


/**
 * Stacks three layers in one ConstraintLayout: the picture filling the whole area, the page pinned
 * to the top and centred, and the action panel pinned to the bottom; later children are drawn over
 * earlier ones.
 */
@Composable
fun PermissionPromptContent(
    imageUrl: String,
    onBackClick: () -> Unit,
    numberOfIndicators: Int,
    onNextClick: () -> Unit,
    modifier: Modifier = Modifier,
    onSkipClick: () -> Unit,
) {
    Box {
        ConstraintLayout(
            modifier = modifier
                .fillMaxSize()
                .backgroundWithDefaultShape(LocalEveColors.current.background),
        ) {
            val (pageRef, actionsRef) = createRefs()
            // Unconstrained, so it sits at the layout's top start; fillMaxSize and Crop make it
            // cover the whole area, cutting off whatever overflows.
            CloudinaryAwareImage(
                imageUrl, contentDescription = "", modifier = Modifier
                    .fillMaxSize(),
                placeHolderResId = R.drawable.find_your_friends_placeholder,
                contentScale = ContentScale.Crop,
            )
            ContactsPermissionPage(
                onBackClick,
                numberOfIndicators,
                modifier = Modifier.constrainAs(pageRef) {
                    top.linkTo(parent.top)
                    centerHorizontallyTo(parent)
                },
            )
            // Bottom panel with a dark gradient over the image
            Column(
                modifier = Modifier
                    .constrainAs(actionsRef) {
                        // Only the bottom edge is constrained; the panel spans the width and takes
                        // 27% of the layout's height, e.g. 216 px of an 800 px screen, with a
                        // gradient from clear at the top to 32% black at the bottom.
                        bottom.linkTo(parent.bottom)
                    }
                    .brushBackground(
                        Brush.verticalGradient(
                            listOf(Color.Black.copy(alpha = 0f), Color.Black.copy(alpha = 0.32f)),
                        ),
                        LocalShapes.current.medium,
                    )
                    .fillMaxWidth()
                    .padding(start = 24.dp, end = 24.dp)
                    .fillMaxHeight(0.27f),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = stringResource(R.string.permission_contacts_message),
                    color = LocalEveColors.current.textPrimary,
                    textAlign = TextAlign.Center,
                    style = LocalTypography.current.body1Reg,
                )
                Spacer(modifier = Modifier.height(20.dp))
                ShareButton(
                    stringResource(R.string.connect_with_friends),
                    onClick = onNextClick,
                )
                Spacer(modifier = Modifier.height(20.dp))
                // ClickableText hands the tapped character offset to onClick; it is ignored, so
                // any tap on the text counts as skip.
                ClickableText(
                    text = AnnotatedString(stringResource(R.string.i_will_do_it_later)),
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    style = LocalTypography.current.body2Reg.copy(color = LocalEveColors.current.textPrimary),
                    onClick = { onSkipClick() },
                )
                Spacer(modifier = Modifier.height(50.dp))
            }
        }
    }
}

/**
 * Always draws three ScreenWidthSpacer pieces 4 dp apart, each given numberOfIndicators as its
 * column count; the number of pieces does not follow numberOfIndicators.
 */
@Composable
fun IndicatorsRow(numberOfIndicators: Int) {
    Row(
        modifier = Modifier
            .fillMaxWidth(1f)
            .padding(start = 24.dp, top = 30.dp, end = 24.dp),
    ) {
        ScreenWidthSpacer(columns = numberOfIndicators)
        Spacer(modifier = Modifier.width(4.dp))
        ScreenWidthSpacer(columns = numberOfIndicators)
        Spacer(modifier = Modifier.width(4.dp))
        ScreenWidthSpacer(columns = numberOfIndicators)
    }
}

/**
 * The default supplies the 24 dp side padding; a caller passing its own modifier replaces it,
 * padding included.
 */
@Composable
fun FindYourFriendsTitle(modifier: Modifier = Modifier.padding(start = 24.dp, end = 24.dp)) {
    Text(
        text = stringResource(id = R.string.find_your_friends_title),
        modifier = modifier,
        color = LocalEveColors.current.textPrimary,
        textAlign = TextAlign.Center,
        style = LocalTypography.current.h5SemiBold,
    )
}


/**
 * Top part of the prompt: the indicator row, a back-only navigation bar, 30 dp of space and the
 * centred title; onBackClick goes to the bar unchanged.
 */
@Composable
fun ContactsPermissionPage(
    onBackClick: () -> Unit,
    numberOfIndicators: Int,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        IndicatorsRow(numberOfIndicators)
        BackNavigationBar(
            showBackButton = true,
            showCloseButton = false,
            onBackClick = onBackClick,
        )
        Spacer(modifier = Modifier.height(30.dp))
        FindYourFriendsTitle()
    }
}
