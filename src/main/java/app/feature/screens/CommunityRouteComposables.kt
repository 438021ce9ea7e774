/*
 * Holds three composable route lambdas with an AnimatedContentScope receiver, each passing the
 * back stack entry to its route content object; the receiver itself goes unused.
 */
package app.feature.screens

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

object CommunityRouteComposables {

    val communityFeedRoute: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { CommunityFeedRouteContent(it) }

    val communityProfileRoute: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { CommunityProfileRouteContent(it) }

    val inviteMembersRoute: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { InviteMembersRouteContent(it) }

}
