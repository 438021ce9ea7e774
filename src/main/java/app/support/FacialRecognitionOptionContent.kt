/*
 * Shows the facial-recognition choice among the verification options as a share-style button with
 * the video icon and 16 dp of space above it, calling onClick when tapped.
 */
package app.support

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.invite.ShareButton
import world.eve.coto.R

/**
 * Declared on AnimatedVisibilityScope, so it can be called only from inside an AnimatedVisibility
 * content block.
 */
@Composable
fun AnimatedVisibilityScope.FacialRecognitionOptionContent(
    onClick: () -> Unit,
) {

    ShareButton(
        text = stringResource(R.string.verification_selection_item_facial_recognition),
        onClick = onClick,
        modifier = Modifier.padding(
            top = 16.dp
        ),
        leftIcon = R.drawable.ic_select_video
    )
}
