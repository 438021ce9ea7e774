/*
 * When invoked, it converts the stored screen with toDestination and passes the result to the view
 * model's screenNavigator.navigate.
 */
package app.quaviza

import com.zalroria.coto.features.quaviza.presentation.viewmodel.VerificationSelectionViewModelImpl
import com.zalroria.coto.presentation.navigation.models.Screen
import navigation.toDestination

class MoveToScreenCoroutine(
    private val viewModel: VerificationSelectionViewModelImpl,
    private val screen: Screen
) {
    suspend operator fun invoke() {
        viewModel.screenNavigator.navigate(
            screen.toDestination()
        )
    }
}
