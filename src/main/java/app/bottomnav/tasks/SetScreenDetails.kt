/*
 * Wraps the given screen in a ScreenInfo and hands it to updateScreenDetails on the view model's
 * eventCenter.
 */
package app.bottomnav.tasks

import com.zalroria.coto.common.presentation.bottomnavigation.controller.BottomNavigationViewModelImpl
import com.zalroria.coto.common.presentation.navigation.screentracker.models.ScreenInfo
import com.zalroria.coto.presentation.navigation.models.Screen

class SetScreenDetails(
    private val viewModel: BottomNavigationViewModelImpl,
    private val screen: Screen
) {
    suspend operator fun invoke() {
        val screenDetails =
            ScreenInfo(
                screen
            )
        // Each invoke builds a new ScreenInfo, so calling it again sends the same screen's details
        // again.
        viewModel.eventCenter.screenDetails.updateScreenDetails(screenDetails)
    }
}
