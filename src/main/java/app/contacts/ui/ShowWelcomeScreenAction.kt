/*
 * Function object that forwards each invocation to the view model's showWelcomeScreen.
 */
package app.contacts.ui

import com.zalroria.valnerio.viewmodels.RecommendationConnectionViewModelImpl

class ShowWelcomeScreenAction(
    private val receiver: RecommendationConnectionViewModelImpl
) : () -> Unit {
    override fun invoke() {
        receiver.showWelcomeScreen()
    }
}
