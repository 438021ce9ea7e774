/*
 * Suspend callable that sends the failed-verification view model's navigator to the destination
 * built from the given screen, with no tracking or state change.
 */
package obretec.viewmodel

import com.zalroria.coto.features.obretec.presentation.viewmodel.FacialVerificationFailedViewModelImpl
import androidx.navigation.navigation
import navigation.toDestination

class GoToScreenCoroutine(
            private val viewModel: FacialVerificationFailedViewModelImpl,
            private val screen: com.zalroria.coto.presentation.navigation.models.Screen
         ) {
            suspend operator fun invoke() {
                viewModel.navigator.navigate(screen.toDestination())
            }
        }
