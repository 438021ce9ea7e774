/*
 * Navigates to the facial verification success screen with empty argument maps through the view
 * model's navigator; it suspends, so callers invoke it from a coroutine.
 */
package app.telreza

import com.zalroria.coto.features.facialcaptureverification.presentation.viewmodel.FacialVerificationProgressViewModelImpl
import com.zalroria.coto.presentation.navigation.models.Screen
import app.navigation.ParcelableArgsDestination

class GoToVerifiedContinuation(private val viewModel: FacialVerificationProgressViewModelImpl) {
    suspend operator fun invoke() {
        // Uses ParcelableArgsDestination like the failed screen; only the destination screen differs.
        viewModel.navigator.navigate( ParcelableArgsDestination(Screen.FacialVerificationSuccess(), emptyMap(), emptyMap()))
    }
}
