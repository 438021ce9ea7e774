/*
 * Applies one pending navigation request, read from a state holder, to a NavController. Invoking
 * it first copies the request's string arguments into the current back stack entry's arguments and
 * its parcelables into that entry's saved state. It then branches on the requested screen: Back,
 * Close, or forward navigation to a route. When the stack holds only one entry, Back relaunches
 * the task through a deep-link builder. It builds that stack either from destination ids carried
 * in the activity intent or by walking up the current destination's parent graphs.
 */
package app.nav

import android.net.Uri
import android.os.Bundle
import androidx.core.os.bundleOf
import app.compose.State2
import app.nav.config.DeepLinkRequest
import app.nav.config.DestinationMapper
import app.nav.config.NavController
import app.nav.config.NavDeepLinkBuilder
import app.nav.config.NavGraph
import app.nav.config.findDestination
import app.nav.config.findNode
import app.nav.config.startId
import app.nav.config.navigate
import app.navigation.NavigationDestination
import com.zalroria.coto.presentation.navigation.models.Screen

internal class NavigationEffect(
    private val state: State2<NavigationDestination?>,
    private val navigator: NavController,
    private val route: String?,
) {
    operator fun invoke() {
        // A null value means no pending request, so neither arguments nor the back stack are
        // touched.
        val nav = state.value ?: return
        for(entry in nav.stringArgs) {
            // If there is no current entry or it has no arguments bundle, the value is dropped
            // without error.
            navigator.backStack.currentEntry()?.arguments?.apply {
                putString(entry.key, entry.value)
            }
        }
        // An entry's arguments are handed out as copies, so parcelables go into its saved state,
        // where the next screen reads them from its previous entry.
        for(entry in nav.parcelableArgs) {
            navigator.backStack.currentEntry()?.savedStateHandle?.set(entry.key, entry.value)
        }
        when(nav.screen) {
            is Screen.None -> {
            }

            is Screen.Back -> {
                // With a single entry, popping would leave nothing to show, so the task is rebuilt
                // instead; deeper stacks go to resetBackStack.
                if(navigator.backStackSize() == 1) {
                    val activity = navigator.activity
                    val extras = if(activity?.intent != null) activity.intent.extras else null
                    val deepLinkIds = extras?.getIntArray("android-support-nav:controller:deepLinkIds")
                    // An int array of ids in the intent extras selects the intent-based rebuild;
                    // otherwise the graph hierarchy is walked.
                    if(deepLinkIds != null) {
                        //relaunch with the deep link stack carried by the activity intent
                        if(navigator.isFirstNav) {
                            val intent = activity!!.intent
                            val extras = intent.extras!!
                            val deepLinkIds = extras.getIntArray("android-support-nav:controller:deepLinkIds")!!.toList()
                            val deepLinkArgs = extras.getParcelableArrayList<Bundle>(
                                "android-support-nav:controller:deepLinkArgs"
                            )
                            var destInId = deepLinkIds.first()
                            var destInArgs = deepLinkArgs?.first()

                            if(deepLinkIds.isEmpty()) {
                                return@invoke
                            }

                            var targetInGraph = findDestination(navigator.graph, destInId)
                            if(targetInGraph is NavGraph) {
                                //follow nested graphs down to their innermost start destination
                                targetInGraph = generateSequence(
                                    targetInGraph.findNode(targetInGraph.startId, true),
                                    DestinationMapper()
                                ).last()
                                // The comparison below uses the resolved leaf id, so a graph id
                                // never matches the current destination directly.
                                destInId = targetInGraph.id
                            }
                            // Only when the current destination is that resolved start is the task
                            // rebuilt; otherwise Back does nothing here.
                            if(destInId == navigator.currentDestination?.id) {
                                val builder = NavDeepLinkBuilder(navigator)
                                // The new intent's extras carry the original launching intent plus
                                // any extras from an earlier deep link.
                                val args = bundleOf(
                                    "android-support-nav:controller:deepLinkIntent" to intent,
                                )
                                val deepLinkExtra = extras
                                    .getBundle("android-support-nav:controller:deepLinkExtras")
                                if(deepLinkExtra != null) {
                                    args.putAll(deepLinkExtra)
                                }
                                builder.intent.putExtra("android-support-nav:controller:deepLinkExtras", args)
                                for((idx, destIn) in deepLinkIds.withIndex()) {
                                    // Each id is paired with the args bundle at the same index.
                                    val extra = deepLinkArgs?.get(idx)
                                    builder.destinations.add(
                                        NavDeepLinkBuilder.DeepLinkDestination(destIn, extra)
                                    )
                                    if(builder.graph != null) {
                                        builder.setGraph()
                                    }
                                }
                                // The rebuilt stack is launched, and the current activity finishes
                                // so it does not remain beneath it.
                                builder.createTaskStackBuilder().startActivities()
                                activity.finish()
                            }
                        }
                    } else {
                        //try with graph
                        var destInId = navigator.currentDestination!!.id
                        var destIn = navigator.currentDestination!!.parent
                        while(destIn != null) {
                            // Example: current D sits in graph G whose start is D, so the loop
                            // moves up; G sits in root R whose start is S, not G, so the relaunch
                            // targets R.
                            if(destIn.startId != destInId) {
                                val args = Bundle()
                                // Only an intent with data gets matched against the root graph;
                                // matched arguments are merged with the destination's defaults.
                                if(activity?.intent?.data != null) {
                                    args.putParcelable("android-support-nav:controller:deepLinkIntent", activity.intent)
                                    val deepLinkMatch = navigator.rootGraph!!.matchDeepLink(DeepLinkRequest(
                                        activity.intent)
                                    )
                                    if(deepLinkMatch != null) {
                                        val newDeepArgs = deepLinkMatch.destination.addInDefaultArgs(deepLinkMatch.matchingArgs)
                                        args.putAll(newDeepArgs)
                                    }
                                }
                                val builder = NavDeepLinkBuilder(navigator)
                                // Clearing leaves the ancestor graph as the only destination of
                                // the rebuilt stack.
                                builder.destinations.clear()
                                builder.destinations.add(
                                    NavDeepLinkBuilder.DeepLinkDestination(destIn.id, null)
                                )
                                if(builder.graph != null) {
                                    builder.setGraph()
                                }
                                builder.intent.putExtra("android-support-nav:controller:deepLinkExtras", args)
                                builder.createTaskStackBuilder().startActivities()
                                activity?.finish()
                                // Stops after the first relaunch; if the root is reached without a
                                // mismatch, nothing is launched.
                                break
                            }
                            destInId = destIn.id
                            destIn = destIn.parent
                        }
                    }
                } else {
                    navigator.resetBackStack()
                }
            }

            is Screen.Close -> {
                // navigateUp runs only when popBackStack(0) reports true.
                if(navigator.popBackStack(0)) {
                    navigator.navigateUp()
                }
            }
            else -> {
                // Skips navigation when the requested route equals the one already shown.
                if(nav.screen != null && route != nav.screen!!.route) {
                    if(nav.stringArgs.isEmpty()) {
                        navigator.navigate(route = nav.screen!!.route, navOptions = nav.navOptions)
                    } else {
                        // String arguments also become query parameters; route "detail" with id=5
                        // becomes "detail?id=5".
                        val builder = Uri.parse(nav.screen!!.route).buildUpon()
                        for(entry in nav.stringArgs) {
                            builder.appendQueryParameter(entry.key, entry.value)
                        }
                        navigator.navigate(
                            route = builder.toString(),
                            navOptions = nav.navOptions
                        )
                    }
                }
            }
        }
    }
}
