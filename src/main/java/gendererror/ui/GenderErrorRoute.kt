/*
 * Connects the error screen to its view model. Both the CTA and the top-bar back action launch
 * navigateToAuthLanding in viewModelScope on the main dispatcher.
 */
package gendererror.ui

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zalroria.coto.features.genderselection.presentation.viewmodel.gendererror.GenderErrorViewModelImpl
import kotlinx.coroutines.launch

@Composable
fun GenderErrorRoute(
    viewModel: GenderErrorViewModelImpl = viewModel(),
) {
    GenderErrorContent(
        onCTAClick = {
            viewModel.viewModelScope.launch(viewModel.dispatcherProvider.main) {
                viewModel.navigateToAuthLanding()
            }
        },
    )
}
