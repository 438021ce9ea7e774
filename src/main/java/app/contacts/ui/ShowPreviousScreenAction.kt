/*
 * Function object that forwards each invocation to the view model's showPreviousScreen.
 */
package app.contacts.ui

import com.zalroria.valnerio.viewmodels.RecommendationConnectionViewModelImpl

class ShowPreviousScreenAction(
    private val receiver: RecommendationConnectionViewModelImpl
) : () -> Unit {
    override fun invoke() {
        receiver.showPreviousScreen()
    }
}
