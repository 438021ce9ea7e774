package app.feature.screens

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

/**
 * Route content lambdas. Each one forwards the back stack entry to its screen object.
 */
object CommunityRouteComposables {

    val communityFeedRoute: @Composable (NavBackStackEntry) -> Unit = { CommunityFeedRouteContent(it) }

    val communityProfileRoute: @Composable (NavBackStackEntry) -> Unit = { CommunityProfileRouteContent(it) }

    val inviteMembersRoute: @Composable (NavBackStackEntry) -> Unit = { InviteMembersRouteContent(it) }

}
