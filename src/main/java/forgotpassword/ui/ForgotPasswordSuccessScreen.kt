/*
 * Shows a confirmation screen with a title and a description from the check_your_email string
 * resources, under a top bar with a back button and above a bottom button labelled with label_ok.
 * Both the back arrow and the bottom button call the view model's onBackClicked, so leaving the
 * screen is handled entirely there. Colours come from the EveColors scheme and the body text style
 * from LocalTypography, both read as composition locals.
 */
package forgotpassword.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.toolbar.TopBar
import app.invite.ShareButton
import app.ui.compose.TextLabel
import com.zalroria.coto.auth.forgotpassword.presentation.viewmodels.ForgotPasswordSuccessViewModel
import keyverify.backgroundWithDefaultShape
import ui.theme.EveColors
import ui.theme.LocalTypography
import world.eve.coto.R

/**
 * Reads no state from the view model and only forwards clicks to it, so recomposing this screen
 * has no side effects.
 */
@Composable
fun ForgotPasswordSuccessScreen(forgotPasswordSuccessViewModel: ForgotPasswordSuccessViewModel, modifier: Modifier = Modifier) {
    val colors = EveColors.defaultScheme.current
    // Despite the name, this holds the typography from LocalTypography; body1Reg below
    // is read from it.
    val eveDefaultColors = LocalTypography.current
    Column(
        modifier = modifier
            .fillMaxSize()
            .backgroundWithDefaultShape(color = colors.getNeutralF5F5F5())
    ) {
        TopBar(
            showBackButton = true,
            onBackClick = {
                forgotPasswordSuccessViewModel.onBackClicked()
            }
        )
        // The 24 dp horizontal padding applies to everything below the top bar, keeping the title,
        // the description and the button aligned on the same margins.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp)
        ) {
            // This 50 dp gap puts the title some distance below the top bar rather than directly
            // under it.
            Spacer(modifier = Modifier.height(50.dp))
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                TextLabel(color = colors.getGray585858(), text = stringResource(id = R.string.check_your_email_screen_title))
                Spacer(modifier = Modifier.height(30.dp))
                Text(
                    text = stringResource(id = R.string.check_your_email_screen_description),
                    color = colors.getGray585858(),
                    style = eveDefaultColors.body1Reg
                )
                // fillMaxSize with Arrangement.Bottom fills the remaining height and pushes the
                // button to the bottom edge, 24 dp above it.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(bottom = 24.dp),
                    verticalArrangement = Arrangement.Bottom,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // This padding-only Spacer still adds 24 dp of height, keeping a gap between
                    // the description and the button when space runs short.
                    Spacer(modifier = Modifier.padding(top = 24.dp))
                    ShareButton(
                        text = stringResource(id = R.string.label_ok),
                        onClick = {
                            forgotPasswordSuccessViewModel.onBackClicked()
                        },
                    )
                }
            }
        }
    }
}
