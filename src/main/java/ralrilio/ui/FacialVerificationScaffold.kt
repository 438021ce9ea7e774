/*
 * Shows a full-screen waiting screen for facial verification: a gradient background, a centred
 * title and subtitle, a stretched image along the bottom and a raw animation resource.
 * ProgressScaffold owns one remembered boolean flag that it shares with ExitConfirmationDialog. A
 * back press sets the flag to true, which shows an AlertDialog. Cancelling the dialog sets the
 * flag back to false, and confirming it calls the caller's onBackClicked.
 */
package ralrilio.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import app.ui.animation.LottieRawAnimation
import texts.TitleText
import ui.theme.LocalEveColors
import ui.theme.LocalTypography
import app.webdialog.AlertDialog
import world.eve.coto.R

/**
 * Takes the flag as a MutableState rather than a plain Boolean so that its cancel action can write
 * false back into the caller's state. Confirming does not touch the flag; it only runs
 * onBackClicked.
 */
@Composable
fun ExitConfirmationDialog(
    openDialog: MutableState<Boolean>,
    onBackClicked: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Nothing is composed while the flag is false, so writing openDialog.value is the only way to
    // show or hide the dialog.
    if (openDialog.value) {
        AlertDialog(
            title = "Are you sure you want to leave now?",
            message = "The facial verification will be stopped. Click ok to stop the facial verification.",
            modifier = modifier,
            dismissFirst = true,
            cancelAction = { openDialog.value = false },
            confirmAction = onBackClicked,
        )
    }
}

@Composable
fun ProgressScaffold(
    modifier: Modifier = Modifier,
    onBackClicked: () -> Unit = {},
) {
    // remember keeps the flag across recompositions; without it the flag would start at false
    // again on each recomposition and the dialog would vanish.
    val openDialog = remember { mutableStateOf(false) }

    // A back press asks for confirmation instead of leaving right away.
    BackHandler { openDialog.value = true }

    ConstraintLayout(
        modifier = modifier
            .fillMaxSize()
            .background(
                Brush.verticalGradient(
                    listOf(
                        LocalEveColors.current.accent,
                        LocalEveColors.current.getCoralFF7A6A(),
                    ),
                ),
            ),
    ) {
        // Each reference names one child so constraints can point at it; the animation uses card
        // to place itself below the text block.
        val (card, background, image) = createRefs()

        Column(
            modifier = Modifier
                .constrainAs(card) {
                    // Pins the text block 88dp below the top edge, and the 24dp side padding keeps
                    // long strings off the screen edges.
                    top.linkTo(parent.top, margin = 88.dp)
                    centerHorizontallyTo(parent)
                }
                .padding(start = 24.dp, end = 24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            TitleText(
                text = stringResource(R.string.uploading_title),
                color = LocalEveColors.current.textPrimary,
            )
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                text = stringResource(R.string.uploading_subtitle),
                color = LocalEveColors.current.textPrimary,
                style = LocalTypography.current.body1Reg,
            )
        }

        Image(
            painter = painterResource(R.drawable.ic_bg_verification_processing),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.35f)
                .constrainAs(background) {
                    bottom.linkTo(parent.bottom)
                },
            contentScale = ContentScale.FillBounds,
        )

        LottieRawAnimation(
            modifier = Modifier
                .constrainAs(image) {
                    top.linkTo(card.bottom, margin = 24.dp)
                    centerHorizontallyTo(parent)
                    centerVerticallyTo(parent)
                },
            resId = R.raw.verificaion_processing,
            contentScale = ContentScale.Fit,
        )

        // Placed inside the layout with no constraints, the dialog is shown whenever the flag set
        // by BackHandler is true.
        ExitConfirmationDialog(
            openDialog = openDialog,
            onBackClicked = onBackClicked,
        )
    }
}
