/*
 * Draws a titled column with a 32dp gap followed by one full-width outlined button for each
 * verification route. Each label resource is paired with a Screen destination, and tapping a
 * button passes that destination to the injected view model's navigateTo.
 */
package quaviza.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.zalroria.coto.features.quaviza.presentation.viewmodel.VerificationSelectionViewModelImpl
import com.zalroria.coto.presentation.navigation.models.Screen
import quatatro.ui.TitledColumn
import world.eve.coto.R

/**
 * Verification selection: face video, Aadhaar number or passport photo.
 */
@Composable
fun VerificationSelectionScreen(
    modifier: Modifier = Modifier,
    viewModel: VerificationSelectionViewModelImpl = hiltViewModel(),
) {
    TitledColumn(stringResource(R.string.quaviza_title), modifier) {
        Spacer(modifier = Modifier.height(32.dp))
        // Buttons appear top to bottom in list order: face, Aadhaar, passport. Each route is one
        // label-to-screen pair, so the label and its destination cannot drift apart.
        listOf(
            R.string.quaviza_face to Screen.FacialRecognitionIntro(),
            R.string.quaviza_aadhaar to Screen.FacialVerificationFallbackScreen(),
            R.string.quaviza_passport to Screen.PassportFallbackScreen(),
        ).forEach { (label, screen) ->
            OutlinedButton(
                onClick = { viewModel.navigateTo(screen) },
                modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp)
            ) {
                // The label is only a resource id until it is resolved here, during composition.
                Text(text = stringResource(label))
            }
        }
    }
}
