package app.feature.screens

import android.os.Build
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.zalroria.coto.features.communityprofile.setting.presentation.viewmodel.CommunityProfileSettingsViewModelImpl
import com.zalroria.coto.presentation.navigation.models.CommunityProfileSettingBundle
import app.selection.CommunityProfileSettingsScreen

class CommunityProfileSettingsRouteContent(
    private val navController: NavHostController,
) {

    @Composable
    operator fun invoke(it: NavBackStackEntry) {
        // The navigation effect keeps the bundle in the saved state of the entry that opened this
        // one. A missing key gives null, which is passed on to the screen.
        val bundle = navController.previousBackStackEntry?.savedStateHandle?.get<CommunityProfileSettingBundle>("community_profile_setting_bundle")
        CommunityProfileSettingsScreen(
            viewModel = hiltViewModel<CommunityProfileSettingsViewModelImpl>(),
            bundle = bundle,
        )
    }

}
