/*
 * Shows one step of the personalize flow built on PersonalizeStep. The title, indicator count,
 * Next enablement and loading flag come from the view model's uiState. Next and Back go to the
 * view model's handlers, and each history option reports its choice through
 * onHistoryOptionSelected.
 */
package evvilio.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.evrelio.ui.PersonalizeStep
import com.zalroria.coto.features.user.evvilio.presentation.viewmodel.PersonalizeHistoryViewModelImpl
import components.textButton
import world.eve.coto.R

/**
 * The history step of the personalize flow: keep the browsing history or not, then Next saves it.
 */
@Composable
fun PersonalizeHistoryScreen(
    viewModel: PersonalizeHistoryViewModelImpl = hiltViewModel(),
    modifier: Modifier = Modifier,
) {
    val uiState by viewModel.uiState.collectAsState()
    // Next is enabled only while uiState.canEnableNextButton is true.
    PersonalizeStep(
        stringResource(R.string.evvilio_title), 2, uiState.numberOfIndicators, uiState.canEnableNextButton,
        uiState.isLoading, viewModel::onNextClicked, viewModel::onBackClicked, modifier
    ) {
        // Each option reads its own flag, shouldSaveHistory or shouldNotSaveHistory, rather than
        // one shared value, so the view model decides which one shows as selected.
        textButton(
            text = stringResource(R.string.evvilio_keep_history),
            onClick = { viewModel.onHistoryOptionSelected(true) },
            selected = uiState.shouldSaveHistory
        )
        Spacer(modifier = Modifier.height(16.dp))
        textButton(
            text = stringResource(R.string.evvilio_do_not_keep_history),
            onClick = { viewModel.onHistoryOptionSelected(false) },
            selected = uiState.shouldNotSaveHistory
        )
        // Takes up the space left over in the step's content after the two option buttons.
        Spacer(modifier = Modifier.weight(1f))
    }
}
