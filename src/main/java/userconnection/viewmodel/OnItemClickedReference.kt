/*
 * Wraps the model's profile-open action as a two-argument function. It sends a view_profile
 * analytics event, then navigates to the user profile screen in a coroutine on the main
 * dispatcher.
 */
package userconnection.viewmodel

import com.zalroria.coto.presentation.navigation.models.Screen
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.launch
import timber.log.Timber
import navigation.toDestination

// Bound callable reference to UserConnectionStateModelImpl.onItemClicked
class OnItemClickedReference(model: UserConnectionStateModelImpl):FunctionReferenceImpl(
    2, model, UserConnectionStateModelImpl::class.java, "onItemClicked", "onItemClicked(Ljava/lang/String;Ljava/lang/String;)V", 0
), Function2<String, String, Any?> {
    override fun invoke(userId: String, trackedUserId: String): Any? {
        val model = (this.receiver as UserConnectionStateModelImpl)
        Timber.i("onItemClicked")
        // trackedUserId goes only to analytics, while navigation below uses userId under the
        // user_id key.
        model.tracker.track("view_profile", mapOf("profile_id" to trackedUserId, "screen_name" to "home", "connection_source" to "connections_for_you"))
        // Navigation runs on the model's lateinit scope, so that scope must be set before the
        // click.
        model.scope.launch(model.dispatcherProvider.main) {
            val screen: Screen = Screen.UserProfileScreen()
            model.screenNavigator.navigate(screen.toDestination(mapOf("user_id" to userId)))
        }
        return Unit
    }
}
