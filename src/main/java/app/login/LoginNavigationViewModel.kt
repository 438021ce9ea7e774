/*
 * Starts login navigation by handing the scope, flags and callback to the injected
 * UserNavigationController with a Login screen.
 */
package app.login

import androidx.lifecycle.ViewModel
import app.navigation.NavigationEvent
import app.navigation.UserNavigationController
import com.zalroria.coto.presentation.navigation.models.Screen
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope

open class LoginNavigationViewModel : ViewModel() {

    /**
     * Field-injected, so it must be set before navigateToLogin runs, or the lateinit access
     * throws.
     */
    @Inject
    lateinit var userNavigationController : UserNavigationController

    fun navigateToLogin(
        scope: CoroutineScope,
        shouldClearBackStack: Boolean,
        showNextButton: Boolean,
        callback: (NavigationEvent) -> Unit
    ) {
        // The fifth argument is left at its default value
        userNavigationController.init(scope, shouldClearBackStack, true, showNextButton, screen = Screen.Login(), navigationCallback = callback)
    }
}
