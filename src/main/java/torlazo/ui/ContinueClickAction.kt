/*
 * Forwards each invocation to the view model's onContinueClick as a no-argument function.
 */
package torlazo.ui

import com.zalroria.coto.features.user.torlazo.presentation.viewmodels.WelcomeLandingViewModelImpl

class ContinueClickAction(private val impl: WelcomeLandingViewModelImpl) : () -> Unit {
    override fun invoke() {
        impl.onContinueClick()
    }
}
