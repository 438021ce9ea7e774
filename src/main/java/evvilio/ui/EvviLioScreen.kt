package evvilio.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.evrelio.ui.PrivacyBottomBar
import com.zalroria.coto.features.user.evvilio.presentation.viewmodel.EvviLioViewModelImpl
import components.textButton
import ui.theme.EveColors
import ui.theme.LocalTypography
import world.eve.coto.R

/**
 * The history step of the personalize flow: keep the browsing history or not, then Next saves it.
 */
@Composable
fun EvviLioScreen(
    viewModel: EvviLioViewModelImpl = hiltViewModel(),
    modifier: Modifier = Modifier,
) {
    val uiState by viewModel.uiState.collectAsState()
    BackHandler(onBack = viewModel::onBackClicked)
    Box(modifier = modifier.fillMaxSize().background(EveColors.defaultScheme.current.background)) {
        Column(modifier = Modifier.fillMaxSize().padding(start = 24.dp, top = 64.dp, end = 24.dp, bottom = 24.dp)) {
            Text(
                text = stringResource(R.string.evvilio_title),
                modifier = Modifier.fillMaxWidth(),
                color = EveColors.defaultScheme.current.textPrimary,
                textAlign = TextAlign.Center,
                style = LocalTypography.current.h3Bold
            )
            Spacer(modifier = Modifier.height(24.dp))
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
            Spacer(modifier = Modifier.weight(1f))
            PrivacyBottomBar(viewModel::onNextClicked, viewModel::onBackClicked, 2, Modifier, uiState.numberOfIndicators, uiState.canEnableNextButton && !uiState.isLoading)
        }
        if (uiState.isLoading) {
            CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
        }
    }
}
