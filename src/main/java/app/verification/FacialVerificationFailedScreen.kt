/*
 * Shows the verification failure screen with the view model's failure texts, support email and
 * verification type. Retry closes the activity once the verification or re-verification retries
 * are exhausted. Otherwise it navigates back to the screen of the verification type tried before.
 * The passport, government ID and facial recognition options each navigate straight to their own
 * screen.
 */
package app.verification
import keyverify.backgroundWithDefaultShape

import android.app.Activity
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import app.support.VerificationFailureScreen
import com.zalroria.coto.features.obretec.presentation.viewmodel.FacialVerificationFailedViewModelImpl
import com.zalroria.coto.presentation.general.models.GenderVerificationType
import com.zalroria.coto.presentation.navigation.models.Screen
import kotlinx.coroutines.launch
import timber.log.Timber
import ui.theme.EveColors
import world.eve.coto.R

@Composable
fun FacialVerificationFailedScreen(modifier: Modifier = Modifier, viewModel: FacialVerificationFailedViewModelImpl = viewModel()) {
    // activity context
    val activity = LocalContext.current as? Activity
    // collectAsState recomposes the screen on each new state. The callbacks read state.value when
    // tapped, so they act on the latest state.
    val state = viewModel.state.collectAsState()
    val backgroundModifier = modifier.fillMaxSize().backgroundWithDefaultShape(EveColors.defaultScheme.current.getGrayF5F5F5())
    VerificationFailureScreen(
        state.value.failedTexts.title,
        state.value.failedTexts.subTitle,
        state.value.failedTexts.retry,
        {
            // Either exhausted flag ends the flow. The activity is null when the context is not an
            // Activity, and then the tap does nothing.
            if(state.value.isReVerificationRetryExhausted || state.value.isVerificationRetryExhausted){
                /**
                 * Once the retry attempts are exhausted,
                 * the activity is closed.
                 */
                activity?.run { finish() }
            }else{
                Timber.i("User clicked on Retry for facial verification")
                // The type is kept as the enum constant's name, so it is compared with each
                // constant's name. An unknown or empty value falls back to facial capture.
                val screen = when(viewModel.state.value.genderVerificationType){
                    GenderVerificationType.FACIAL_VERIFICATION.name -> {
                        Screen.FacialCapture()
                    }
                    GenderVerificationType.AADHAAR_VERIFICATION.name -> {
                        Screen.FacialVerificationFallbackScreen()
                    }
                    GenderVerificationType.PASSPORT_VERIFICATION.name -> {
                        Screen.PassportFallbackScreen()
                    }
                    else -> {
                        Screen.FacialCapture()
                    }
                }
                Timber.i("User's previous verification screen was':: ${screen.route}")
                // Retry navigates from a coroutine on the main dispatcher in the view model's
                // scope, while the three option callbacks call navigateTo directly.
                viewModel.viewModelScope.launch(viewModel.dispatcherProvider.main) { viewModel.navigateTo(screen) }
            }
        },
        backgroundModifier,
        {
            Timber.i("User clicked on Passport. Navigating to Passport screen")
            viewModel.navigateTo(Screen.PassportFallbackScreen())
        },
        {
            Timber.i("User clicked on Government ID. Navigating to Fallback screen")
            viewModel.navigateTo(Screen.FacialVerificationFallbackScreen())
        },
        {
            Timber.i("User clicked on Facial Recognition. Navigating to facial recognition")
            viewModel.navigateTo(Screen.FacialCapture())
        },
        state.value.supportEmail,
        state.value.genderVerificationType,
        state.value.isFromVerification,
        R.raw.verification_failed
    )
}
