/*
 * Lays out a share-and-earn block inside an existing ConstraintLayout. The caller's title text
 * sits near the top with side insets, and a column anchored to the bottom holds a share button and
 * a learn-more text button. Both callbacks go straight to those buttons' click handlers.
 */
package app.briritra.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import app.invite.ShareButton
import app.invite.ShareTextButton
import ui.theme.LocalEveColors
import ui.theme.LocalTypography
import world.eve.coto.R

@Composable
fun ConstraintLayoutScope.ShareAndEarnSection(
    title: String,
    shareAndEarnClickAction: () -> Unit,
    navigateToShareAndEarnAction: () -> Unit
) {
    // Makes two fresh references, one per constrained child; these can only be created inside a
    // ConstraintLayout scope, hence the receiver.
    val (shareText, learnMoreButton) = createRefs()
    val modifier = Modifier
        .constrainAs(shareText, ConstrainTopMargin)
        .padding(horizontal = 16.dp)
    Text(
        text = title,
        modifier = modifier,
        color = LocalEveColors.current.textPrimary,
        textAlign = TextAlign.Center,
        style = LocalTypography.current.body1Reg
    )
    // The column is constrained only to the parent, not to the title, so its position does not
    // depend on the title's height.
    Column(
        modifier = Modifier.constrainAs(learnMoreButton, ConstrainBottomMargin),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        ShareButton(
            text = stringResource(R.string.share_and_earn),
            onClick = shareAndEarnClickAction,
            colorOnselected = LocalEveColors.current.accent,
            contentColorOnSelected = LocalEveColors.current.textPrimary
        )
        Spacer(modifier = Modifier.height(16.dp))
        ShareTextButton(
            title = stringResource(R.string.learn_more),
            onClick = navigateToShareAndEarnAction,
            modifier = Modifier.fillMaxWidth(),
            pressedContentColor = LocalEveColors.current.textPrimary
        )
        // This trailing spacer adds 20dp below the text button, on top of the 46dp bottom margin
        // from the constraint.
        Spacer(modifier = Modifier.height(20.dp))
    }
}
