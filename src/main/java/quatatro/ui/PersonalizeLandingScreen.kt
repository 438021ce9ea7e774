/*
 * Shows a centred title and description with a full-width continue button at the bottom. Both the
 * button and the system back press go to the Hilt view model. TitledColumn supplies the shared
 * full-screen column with its background, padding and title.
 */
package quatatro.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.zalroria.coto.features.user.quatatro.presentation.viewmodels.PersonalizeLandingViewModel
import ui.theme.EveColors
import ui.theme.LocalTypography
import world.eve.coto.R

/**
 * The personalize landing after sign-up: continue leads to the interests, back leaves.
 */
@Composable
fun PersonalizeLandingScreen(
    modifier: Modifier = Modifier,
    viewModel: PersonalizeLandingViewModel = hiltViewModel(),
) {
    // Takes over system back while this screen is composed and sends it to the view model instead
    // of the default back behaviour.
    BackHandler(onBack = viewModel::onBackClicked)
    TitledColumn(stringResource(R.string.quatatro_title), modifier) {
        Spacer(modifier = Modifier.height(10.dp))
        Text(
            text = stringResource(R.string.quatatro_description),
            color = EveColors.defaultScheme.current.textPrimary,
            textAlign = TextAlign.Center,
            style = LocalTypography.current.h4SemiBold
        )
        // weight(1f) takes all the column height left over, so the button drops down to the
        // column's 48dp bottom padding.
        Spacer(modifier = Modifier.weight(1f))
        Button(onClick = viewModel::onContinueToPersonalizeClick, modifier = Modifier.fillMaxWidth()) {
            Text(text = stringResource(R.string.quatatro_continue))
        }
    }
}

/** A full-screen column on the background, its content centred under [title]. */
@Composable
fun TitledColumn(title: String, modifier: Modifier = Modifier, content: @Composable ColumnScope.() -> Unit) {
    // fillMaxSize and background come before padding, so the background covers the whole screen.
    // The padding of 88dp top, 48dp bottom and 24dp sides only insets the content.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(EveColors.defaultScheme.current.background)
            .padding(start = 24.dp, top = 88.dp, end = 24.dp, bottom = 48.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = title,
            color = EveColors.defaultScheme.current.textPrimary,
            textAlign = TextAlign.Center,
            style = LocalTypography.current.h1Bold
        )
        // content runs in this ColumnScope, so callers can use weight and they inherit the centred
        // horizontal alignment.
        content()
    }
}
