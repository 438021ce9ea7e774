/*
 * Accepts destinations and exposes the latest one as a StateFlow.
 */
package app.navigation

import kotlinx.coroutines.flow.StateFlow

interface NavigationRouter {
    fun navigate(destination: NavigationDestination)

    val destinations: StateFlow<NavigationDestination?>
}
