/*
 * Wraps the model's see-all action as a no-argument function. It tracks a see_all event, then
 * navigates to the connections-for-you screen in a coroutine on the main dispatcher.
 */
package userconnection.viewmodel

import com.zalroria.coto.presentation.navigation.models.Screen
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.launch
import timber.log.Timber
import navigation.toDestination

// Bound callable reference to UserConnectionStateModelImpl.onSeeAllClicked
class OnSeeAllClickedReference(model: UserConnectionStateModelImpl) : FunctionReferenceImpl(
    0, model, UserConnectionStateModelImpl::class.java, "onSeeAllClicked", "onSeeAllClicked()V", 0
), Function0<Any?> {
    override fun invoke(): Any? {
        val model = (this.receiver as UserConnectionStateModelImpl)
        Timber.i("onSeeAllClicked")
        model.tracker.track("see_all", mapOf("connection_source" to "connections_for_you"))
        model.scope.launch(model.dispatcherProvider.main) {
            val screen: Screen = Screen.ConnectionsForYouScreen()
            // currentId is read when the coroutine runs, not at click time, so a value set in
            // between is the one sent.
            model.screenNavigator.navigate(screen.toDestination(mapOf("id" to model.currentId)))
        }
        return Unit
    }
}
