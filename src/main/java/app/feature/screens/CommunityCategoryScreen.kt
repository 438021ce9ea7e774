package app.feature.screens

import android.os.Build
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import communitycategory.ui.CommunityCategoryScreen
import com.zalroria.coto.features.createcommunity.common.presentations.CreateCommunityGlobalViewModel
import com.zalroria.coto.features.createcommunity.communitycategories.presentations.viewmodels.CommunityCategoryViewModelImpl
import com.zalroria.coto.presentation.navigation.models.CreateCommunityBundle

class CommunityCategoryScreen(private val navEntrySource: NavHostController) {
    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {
        val parent = remember { navEntrySource.currentBackStackEntry!! }
        val globalVm: CreateCommunityGlobalViewModel = hiltViewModel(parent)
        // API 33 (Android 13) added the class-checked getParcelable. Older releases need the
        // deprecated untyped form.
        val bundle = if (Build.VERSION.SDK_INT >= 33) {
            // The bundle is read from the previous entry's arguments under
            // "create_community_bundle". It is null when there is no previous entry, no arguments
            // or no such key.
            navEntrySource.previousBackStackEntry?.arguments?.getParcelable(
                "create_community_bundle",
                CreateCommunityBundle::class.java
            )
        } else {
            @Suppress("DEPRECATION")
            navEntrySource.previousBackStackEntry?.arguments?.getParcelable<CreateCommunityBundle>("create_community_bundle")
        }
        val communityCategoryViewModel = hiltViewModel<CommunityCategoryViewModelImpl>()
        CommunityCategoryScreen(
            navBundle = bundle,
            communityCategoryViewModel,
            globalVm
        )
    }
}
