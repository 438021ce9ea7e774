package quaviza.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.zalroria.coto.features.quaviza.presentation.viewmodel.QuaviZaViewModelImpl
import com.zalroria.coto.presentation.navigation.models.Screen
import ui.theme.EveColors
import ui.theme.LocalTypography
import world.eve.coto.R

/**
 * Verification selection: face video, Aadhaar number or passport photo.
 */
@Composable
fun QuaviZaScreen(
    modifier: Modifier = Modifier,
    viewModel: QuaviZaViewModelImpl = hiltViewModel(),
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(EveColors.defaultScheme.current.background)
            .padding(start = 24.dp, top = 88.dp, end = 24.dp, bottom = 48.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(R.string.quaviza_title),
            color = EveColors.defaultScheme.current.textPrimary,
            textAlign = TextAlign.Center,
            style = LocalTypography.current.h1Bold
        )
        Spacer(modifier = Modifier.height(32.dp))
        listOf(
            R.string.quaviza_face to Screen.VeldeVioIntro(),
            R.string.quaviza_aadhaar to Screen.RalriLioFallbackScreen(),
            R.string.quaviza_passport to Screen.RenraTiaScreen(),
        ).forEach { (label, screen) ->
            OutlinedButton(
                onClick = { viewModel.navigateTo(screen) },
                modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp)
            ) {
                Text(text = stringResource(label))
            }
        }
    }
}
