/*
 * Composable function object whose invocation passes the navigator's underlying controller and the
 * given router to observeNavigation, which handles the navigation observation.
 */
package app.nav

import androidx.compose.runtime.Composable
import app.navigation.NavigationRouter
import app.navigation.effects.observeNavigation
import app.nav.config.NavController

private class ScreenRouterContent(
    private val content: NavigationRouter,
    private val navigator: NavController,
    private val changed: Int,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        observeNavigation(
            navigator.controller,
            content
        )
    }
}
