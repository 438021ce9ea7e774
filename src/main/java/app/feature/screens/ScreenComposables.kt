/*
 * Holds the content bodies for the home-area destinations: the feed, the community page, community
 * selection, connections and a coming-soon placeholder. Apart from the placeholder, each body
 * reads LocalViewModelStoreOwner and throws through error() when it is absent. It then obtains one
 * or two Hilt view models scoped to that owner and passes them into its screen composable. No body
 * reads the NavBackStackEntry it receives.
 */
package app.feature.screens

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import app.communitypage.CommunityPage
import app.feed.ui.HomeFeedScreen
import app.support.ComingSoonContent
import zalriza.SelectCommunityScreen
import com.zalroria.coto.common.presentation.paging.viewmodel.PagingUIProviderViewModel
import com.zalroria.coto.features.common.userlisting.presentation.viewmodels.UsersListingViewModel
import com.zalroria.coto.features.community.communitylanding.presentation.viewmodel.CommunityPageViewModel
import com.zalroria.coto.features.communityfeed.selectcommunity.presentation.viewmodel.SelectCommunityPageViewModelImp
import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsViewModel
import feed.viewmodel.continuations.HomeFeedViewModel
import connections.ui.ConnectionsScreen

object HomeComposables {

    /**
     * Both owner lookups run in the same composition and return the same owner. The feed view
     * model and the user-listing view model therefore share one store and are retained by it
     * across recompositions.
     */
    val homeFeedContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { _ ->
        val owner = LocalViewModelStoreOwner.current
            ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
        val homeFeedVM = hiltViewModel<HomeFeedViewModel>(viewModelStoreOwner = owner)

        val userVMSOwner = LocalViewModelStoreOwner.current
            ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
        val usersListingViewModel = hiltViewModel<UsersListingViewModel>(viewModelStoreOwner = userVMSOwner)

        HomeFeedScreen(
            usersListingViewModel = usersListingViewModel,
            homeFeedViewModel = homeFeedVM
        )
    }

    /**
     * This body needs a single view model, scoped to whatever owner is current where it is
     * composed.
     */
    val communityPageContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { _ ->
        val ownerCP = LocalViewModelStoreOwner.current
            ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
        val communityPageViewModel =
            hiltViewModel<CommunityPageViewModel>(viewModelStoreOwner = ownerCP)

        CommunityPage(model = communityPageViewModel)
    }

    /**
     * The selection view model and the paging provider come from the same owner, so both stay
     * cached in one store while that owner lives.
     */
    val selectCommunityContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { _ ->
        val ownerSCI = LocalViewModelStoreOwner.current
            ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
        val selectCommunityImp =
            hiltViewModel<SelectCommunityPageViewModelImp>(viewModelStoreOwner = ownerSCI)

        val ownerPVM = LocalViewModelStoreOwner.current
            ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
        val pagingViewModel = hiltViewModel<PagingUIProviderViewModel>(viewModelStoreOwner = ownerPVM)

        SelectCommunityScreen(
            selectCommunityViewModel = selectCommunityImp,
            pagingUIProvider = pagingViewModel
        )
    }

    /**
     * The connections screen receives only its own view model. A null owner throws
     * IllegalStateException here.
     */
    val connectionsContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { _ ->
        val ownerCVM = LocalViewModelStoreOwner.current
            ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
        val connectionsViewModel =
            hiltViewModel<ConnectionsViewModel>(viewModelStoreOwner = ownerCVM)

        ConnectionsScreen(viewModel = connectionsViewModel)
    }

    /**
     * Performs no owner lookup and creates no view model, so unlike the other bodies it cannot
     * fail when LocalViewModelStoreOwner is unset.
     */
    val spacerContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { _ ->
        ComingSoonContent()
    }
}
