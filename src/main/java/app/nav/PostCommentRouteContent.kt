/*
 * Shows the post comment screen with a PostCommentBundle taken from the previous back stack
 * entry's saved state under "comment_bundle", and with a comment view model and a user listing
 * view model from Hilt.
 */
package app.nav

import android.os.Build
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.zalroria.coto.features.common.userlisting.presentation.viewmodels.UsersListingViewModel
import com.zalroria.coto.features.postinteraction.comments.presentation.viewmodels.PostCommentViewModelImpl
import com.zalroria.coto.presentation.navigation.models.PostCommentBundle
import app.feed.comments.PostCommentScreen

class PostCommentRouteContent(
    private val navController: NavHostController
) {

    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {

        // With no previous entry the bundle is null and is passed to PostCommentScreen as null.
        val previous = navController.previousBackStackEntry

        // Reading with get leaves the value in place, so coming back to this screen reads the same
        // bundle again until it is overwritten.
        val bundle = previous?.savedStateHandle?.get<PostCommentBundle>("comment_bundle")

        val viewModel =
            hiltViewModel<PostCommentViewModelImpl>()

        val usersVM =
            hiltViewModel<UsersListingViewModel>()

        PostCommentScreen(
            bundle = bundle,
            viewModel = viewModel,
            usersListingViewModel = usersVM
        )
    }
}
