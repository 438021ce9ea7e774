/*
 * Shows the screen seen after an account deletion request: a header with no back button, a
 * one-shot animation, two centred messages and an OK button near the bottom. Both the system back
 * gesture and the OK button finish the hosting Activity rather than navigating back, so the user
 * cannot return to the deletion actions from here.
 */
package sm

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.invite.ShareButton
import app.ui.animation.LottieRawAnimation
import ui.components.HeaderView
import ui.theme.LocalEveColors
import ui.theme.LocalTypography
import world.eve.coto.R

@Composable
fun DeleteAccountContent(
    modifier: Modifier = Modifier,
) {
    // The safe cast gives null when the composition's context is not an Activity itself, such as a
    // ContextWrapper; both finish calls then do nothing.
    val context = LocalContext.current as? Activity

    // Takes over the back press so it closes the Activity instead of popping back to the previous
    // screen.
    BackHandler { context?.finish() }

    Column(modifier = modifier) {
        HeaderView(title = stringResource(id = R.string.delete_account), showBackButton = false)

        Column(modifier = Modifier.padding(horizontal = 24.dp)) {
            Spacer(modifier = Modifier.height(5.dp))
            // With iterations = 1 the animation plays once and then stays on its last frame.
            LottieRawAnimation(
                modifier = Modifier.size(200.dp).align(Alignment.CenterHorizontally),
                rawResId = R.raw.delete_account,
                iterations = 1,
                contentScale = ContentScale.Fit
            )

            Spacer(modifier = Modifier.height(16.dp))
            Text(
                text = stringResource(R.string.account_in_process_of_deletion),
                textAlign = TextAlign.Center,
                style = LocalTypography.current.h5SemiBold,
                color = LocalEveColors.current.getGray585858(),
            )

            Spacer(modifier = Modifier.height(24.dp))
            Text(
                text = stringResource(R.string.permanently_deleted_after_2_days),
                textAlign = TextAlign.Center,
                style = LocalTypography.current.body1Bold,
                color = LocalEveColors.current.getGray828282()
            )

            // Takes up all leftover height in the column, which pushes the button to the bottom
            // with the 48dp spacer below it.
            Spacer(modifier = Modifier.weight(1f))

            ShareButton(
                text = stringResource(R.string.label_ok),
                onClick = { context?.finish() }
            )

            Spacer(modifier = Modifier.height(48.dp))
        }
    }
}
