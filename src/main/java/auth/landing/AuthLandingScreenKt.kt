/*
 * Connects AuthLandingViewModelImpl to the landing UI. AuthLandingScreenWithViewModel collects
 * uiState, and AuthLandingScreen maps each state to a composable: a loading indicator, the landing
 * content, or nothing for Error.
 */
package auth.landing

import android.os.Build
import androidx.annotation.RequiresApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import loading.LoadingIndicator
import app.auth.landing.BackClickCoroutine
import com.zalroria.coto.auth.authlanding.presentation.viewmodel.AuthLandingViewModelImpl
import com.zalroria.coto.auth.authlanding.presentation.viewmodel.models.AuthLandingDetails
import com.zalroria.coto.auth.authlanding.presentation.viewmodel.models.AuthLandingUiState
import kotlinx.coroutines.launch

@RequiresApi(Build.VERSION_CODES.N)
@Composable
fun AuthLandingScreen(
    screenState: AuthLandingUiState,
    authLandingViewModel: AuthLandingViewModelImpl
) {
    when (screenState) {
        is AuthLandingUiState.Loading -> {
            LoadingIndicator()
        }

        is AuthLandingUiState.Content -> {
            AuthLandingContent(
                authLanding = screenState.components as AuthLandingDetails,
                onBackButtonClick = {
                    authLandingViewModel.viewModelScope
                        .launch(authLandingViewModel.dispatcherProvider.main) {
                            BackClickCoroutine(authLandingViewModel).invoke()
                        }
                }
            )
        }

        is AuthLandingUiState.Error -> {}
    }
}

@RequiresApi(Build.VERSION_CODES.N)
@Composable
fun AuthLandingScreenWithViewModel(
    viewModel: AuthLandingViewModelImpl = viewModel()
) {
    // Until uiState emits its first value, Loading is shown.
    val screenState: AuthLandingUiState by viewModel.uiState.collectAsState(
        initial = AuthLandingUiState.Loading
    )

    AuthLandingScreen(screenState = screenState, authLandingViewModel = viewModel)
}
