/*
 * Picks the first screen at startup by reading a boolean from the controller's preferences. When
 * it is true, navigation goes to the force-update screen. Otherwise, or when the read fails,
 * normal init continues with the given history flag, screen, animation and result callback.
 */
package app.navigation

import app.core.result.Result
import com.zalroria.coto.presentation.navigation.models.Screen

internal class InitNavigationCoroutine(
    private val controller: UserNavigationController,
    private val clearHistory: Boolean,
    private val screen: Screen,
    private val animate: Boolean,
    private val onResult: (NavigationEvent) -> Unit,
) {

    suspend fun run() {
        val result = controller.preferences.invoke()
        when (result) {
            is Result.Success -> {
                val enabled = result.value
                if (enabled) {
                    controller.navigateTo(Screen.ForceUpdateScreen())
                } else {
                    controller.continueInit(clearHistory, screen, animate, onResult)
                }
            }

            is Result.Failure -> {
                // A failed read is treated the same as false.
                controller.continueInit(clearHistory, screen, animate, onResult)
            }
        }
    }
}
