package app.nav.config

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.core.app.TaskStackBuilder
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.NavDestination
import androidx.navigation.NavHostController
import androidx.navigation.NavOptions

typealias NavGraph = androidx.navigation.NavGraph

/**
 * The app's nav controller as the navigation effect reads it: androidx's NavHostController, with
 * the activity that hosts it, under the member names the effect uses.
 */
class NavController(val controller: NavHostController, val activity: Activity?) {
    inner class BackStack {
        fun currentEntry(): NavBackStackEntry? = controller.currentBackStackEntry
    }

    val backStack = BackStack()

    /** True until the effect first navigates to a route. */
    var isFirstNav: Boolean = true

    val graph: NavGraph get() = controller.graph
    val rootGraph: NavGraph? get() = controller.graph
    val currentDestination: NavDestination? get() = controller.currentDestination

    /** The entries that show a destination; the graphs that hold them are not counted. */
    fun backStackSize(): Int = controller.currentBackStack.value.count { it.destination !is NavGraph }

    /** Leaves the current screen for the one below it. */
    fun resetBackStack() {
        controller.popBackStack()
    }

    /** Pops the current screen; false when there is nothing to pop. */
    fun popBackStack(@Suppress("UNUSED_PARAMETER") flags: Int): Boolean = controller.popBackStack()

    fun navigateUp(): Boolean = controller.navigateUp()
}

fun NavController.navigate(route: String, navOptions: NavOptions?) {
    isFirstNav = false
    controller.navigate(route, navOptions)
}

/** A request for what the intent opens: its data, action and type. */
fun DeepLinkRequest(intent: Intent): NavDeepLinkRequest = NavDeepLinkRequest(intent.data, intent.action, intent.type)

/** The destination with this id: the graph itself or a node anywhere under it. */
fun findDestination(graph: NavGraph, destinationId: Int): NavDestination? =
    if (graph.id == destinationId) graph else graph.findNode(destinationId)

val NavGraph.startId: Int get() = startDestinationId

fun NavGraph.findNode(destinationId: Int, searchParents: Boolean): NavDestination? =
    findNode(destinationId) ?: if (searchParents) parent?.findNode(destinationId, true) else null

/** From a graph to its start destination; null once a destination is not a graph. */
class DestinationMapper : (NavDestination) -> NavDestination? {
    override fun invoke(destination: NavDestination): NavDestination? =
        (destination as? NavGraph)?.let { it.findNode(it.startId) }
}

/**
 * Builds the task stack that relaunches the app at a list of destinations: androidx's
 * NavDeepLinkBuilder for the controller's graph, with the extras put on [intent].
 */
class NavDeepLinkBuilder(private val navigator: NavController) {
    class DeepLinkDestination(val destinationId: Int, val arguments: Bundle?)

    private val builder = androidx.navigation.NavDeepLinkBuilder(navigator.controller.context)
    val destinations: MutableList<DeepLinkDestination> = mutableListOf()
    val intent: Intent = Intent()
    val graph: NavGraph? get() = navigator.controller.graph

    fun setGraph() {
        builder.setGraph(navigator.controller.graph)
    }

    fun createTaskStackBuilder(): TaskStackBuilder {
        setGraph()
        for (destination in destinations) builder.addDestination(destination.destinationId, destination.arguments)
        intent.extras?.let { builder.setArguments(it) }
        return builder.createTaskStackBuilder()
    }
}
