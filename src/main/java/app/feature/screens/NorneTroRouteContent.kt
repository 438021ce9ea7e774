package app.feature.screens

import android.os.Build
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.zalroria.coto.features.communityprofile.setting.presentation.viewmodel.NorneTroViewModelImpl
import com.zalroria.coto.presentation.navigation.models.CommunityProfileSettingBundle
import app.selection.NorneTroScreen

class NorneTroRouteContent(
    private val navController: NavHostController,
) {

    @Composable
    operator fun invoke(it: NavBackStackEntry) {
        // The typed getParcelable overload exists only from API 33; older versions need the
        // untyped call.
        val bundle = if (Build.VERSION.SDK_INT >= 33)
            // This reads currentBackStackEntry rather than the entry passed in. A missing
            // arguments bundle or a missing key gives null, which is passed on to the screen.
            navController.currentBackStackEntry?.arguments?.getParcelable("community_profile_setting_bundle", CommunityProfileSettingBundle::class.java)
        else
            navController.currentBackStackEntry?.arguments?.getParcelable<CommunityProfileSettingBundle>("community_profile_setting_bundle")
        NorneTroScreen(
            viewModel = hiltViewModel<NorneTroViewModelImpl>(),
            bundle = bundle,
        )
    }

}
