/*
 * Shows the welcome landing screen: a full-screen cropped image from the view model's state, a
 * welcome title near the top, and a get-started button at the bottom. The title gets a description
 * under it when the state's isDescRequired is set. The screen reads WelcomeLandingViewModelImpl
 * through its state StateFlow; by default the instance comes from viewModel(). The button's click
 * goes back to that same instance through ContinueClickAction. The bottom area covers 27% of the
 * layout's height, with a vertical gradient from clear to 32% black behind the button.
 */
package torlazo.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.viewmodel.compose.viewModel
import app.image.CloudinaryAwareImage
import app.invite.ShareButton
import coil.annotation.ExperimentalCoilApi
import com.zalroria.coto.features.user.torlazo.presentation.viewmodels.WelcomeLandingViewModelImpl
import ui.theme.EveColors
import ui.theme.LocalShapes
import ui.theme.LocalTypography
import world.eve.coto.R

/**
 * ExperimentalCoilApi is an opt-in marker, and putting it on this function passes the opt-in
 * requirement on to every caller of the screen.
 */
@ExperimentalCoilApi
@Composable
fun WelcomeLandingScreen(
    modifier: Modifier = Modifier,
    impl: WelcomeLandingViewModelImpl = viewModel(),
) {
    // Each new state emission recomposes the screen, so a changed imageUrl or isDescRequired is
    // shown at once.
    val uiState by impl.state.collectAsState()
    // Fills the screen. Children without constraints, such as the image, sit at its top-start
    // corner.
    ConstraintLayout(
        modifier = modifier
            .fillMaxSize()
            .background(EveColors.defaultScheme.current.background)
    ) {
        // Only two references are made. The title box and the bottom overlay are placed by
        // TopAnchorConstraints and BottomAnchorConstraints, while the image is left unconstrained
        // and covers the layout through fillMaxSize.
        val (topRef, bottomRef) = createRefs()

        // Children are drawn in order, so this full-screen image stays behind the title and the
        // bottom overlay.
        CloudinaryAwareImage(
            imageUrl = uiState.imageUrl, contentDescription = "",
            modifier = Modifier
                .fillMaxSize(),
            placeholder = R.drawable.ic_image_status_placeholder,
            contentScale = ContentScale.Crop
        )

        //title
        Box(
            modifier = Modifier
                .constrainAs(topRef, TopAnchorConstraints)
                .padding(start = 24.dp, top = 88.dp, end = 24.dp)
        ) {
            // The column is as wide as its widest child, and the narrower of the title and the
            // description is centred within that width.
            Column(
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The title is shown in every state; only the description below depends on the
                // view model.
                Text(
                    text = stringResource(R.string.title_welcome),
                    color = EveColors.defaultScheme.current.textPrimary,
                    style = LocalTypography.current.h1Bold
                )
                // Spacer and description are added together, so without the flag the title has no
                // gap below it.
                if (uiState.isDescRequired) {
                    Spacer(modifier = Modifier.height(10.dp))
                    // TextAlign.Center centres each wrapped line of the description, while the
                    // Column centres the text block itself.
                    Text(
                        text = stringResource(R.string.description_welcome),
                        color = EveColors.defaultScheme.current.getGray585858(),
                        textAlign = TextAlign.Center,
                        style = LocalTypography.current.h4SemiBold
                    )
                }
            }
        }


        //button
        Box(
            modifier = Modifier
                .constrainAs(bottomRef, BottomAnchorConstraints)
                .background(
                    brush = Brush.verticalGradient(
                        listOf(Color.Black.copy(alpha = 0f), Color.Black.copy(alpha = 0.32f))
                    ),
                    shape = LocalShapes.current.cardShape
                )
                .fillMaxWidth()
                .fillMaxHeight(0.27f),
            contentAlignment = Alignment.BottomCenter
        ) {
            // The button sits 48dp above the bottom edge, inset 24dp on each side.
            Box(
                modifier = Modifier
                    .padding(start = 24.dp, end = 24.dp, bottom = 48.dp)
                    .fillMaxWidth()
            ) {
                // A new action object is built on each recomposition. It only forwards the click
                // to onContinueClick.
                ShareButton(
                    onClick = ContinueClickAction(impl),
                    text = stringResource(R.string.btn_get_started)
                )
            }
        }
    }
}
