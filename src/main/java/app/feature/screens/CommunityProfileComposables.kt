/*
 * Supplies the composable bodies for the community profile screen and its edit screen, each typed
 * like a navigation destination's content lambda. Each body reads the current ViewModelStoreOwner,
 * throws via error() if none is provided, gets its Hilt view models scoped to that owner and
 * passes them to the screen composable.
 */
package app.feature.screens

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import app.community.ui.CommunityProfileScreen
import com.zalroria.coto.features.communityprofile.editprofile.presentation.viewmodels.EditCommunityProfileViewModelImpl
import com.zalroria.coto.features.communityprofile.profilescreen.presentation.viewmodels.CommunityProfileViewModel
import com.zalroria.coto.features.communityprofile.profilescreen.presentation.viewmodels.ContentModerationViewModelImpl
import caldalia.EditCommunityProfileContent

object CommunityProfileComposables {

    /**
     * The back-stack entry is ignored. Both owner reads happen in the same composition, so they
     * return the same owner, and the profile and moderation view models live in one
     * ViewModelStore. They are reused across recompositions for as long as that owner lives.
     */
    val communityProfileContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { _ ->
        val ownerCP = LocalViewModelStoreOwner.current
            ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
        val profileViewModel = hiltViewModel<CommunityProfileViewModel>(viewModelStoreOwner = ownerCP)
        val ownerCM = LocalViewModelStoreOwner.current
            ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
        val cmpViewModel = hiltViewModel<ContentModerationViewModelImpl>(viewModelStoreOwner = ownerCM)

        CommunityProfileScreen(
            model = profileViewModel,
            impl = cmpViewModel
        )
    }

    /**
     * This body builds only one view model. With no owner in scope, error() throws
     * IllegalStateException before the edit content is drawn.
     */
    val editCommunityProfileContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { _ ->
        val ownerECPVM = LocalViewModelStoreOwner.current
            ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
        val editCommunityProfileViewModel =
            hiltViewModel<EditCommunityProfileViewModelImpl>(viewModelStoreOwner = ownerECPVM)

        EditCommunityProfileContent(viewModel = editCommunityProfileViewModel)
    }
}
