/*
 * Gathers the content lambdas for the user profile destinations, each shaped like a Navigation
 * Compose destination body: an AnimatedContentScope receiver taking a NavBackStackEntry. Each
 * lambda obtains its ViewModels through hiltViewModel() with the default owner and passes them
 * directly to one screen composable. Because the lambdas are properties of a single object, a
 * navigation graph can register them by reference without defining the screens itself.
 */
package app.feature.screens

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import app.ui.connections.UserProfileScreen
import com.zalroria.coto.features.userprofile.deleteprofile.presentation.viewmodels.DeleteProfileViewModelImpl
import com.zalroria.coto.features.userprofile.editprofile.presentation.viewmodels.EditUserProfileViewModelImpl
import com.zalroria.coto.features.userprofile.history.presentations.viewmodel.UserProfileHistoryViewModelImpl
import com.zalroria.coto.features.userprofile.profilescreen.presentation.viewmodels.UserCommunityTabViewModel
import com.zalroria.coto.features.userprofile.profilescreen.presentation.viewmodels.UserConnectionTabViewModel
import com.zalroria.coto.features.userprofile.profilescreen.presentation.viewmodels.UserProfileViewModel
import com.zalroria.coto.features.userprofile.profilesettings.presentations.viewmodel.UserProfileSettingsViewModelImpl
import com.zalroria.coto.features.userprofile.resetpassword.presentation.viewmodel.PrivacyAndSettingPasswordViewModelImpl
import com.zalroria.coto.features.userprofile.visibility.presentations.viewmodel.UserProfileVisibilityViewModel
import editprofile.callbacks.EditUserProfileScreen
import passwordscreen.PrivacyAndSettingPasswordScreen
import profilesettings.ui.UserProfileSettingsScreen
import sm.DeleteProfileScreen
import userprofile.history.ui.UserProfileHistoryScreen
import userprofile.visibility.ui.UserProfileVisibilityScreen

object ProfileScreenComposables {
    /**
     * The profile screen needs three ViewModels: one for the profile and one each for the
     * connections and communities tabs. All three are resolved from the same default owner, so
     * they share its lifetime.
     */
    val profileTabsContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { _ ->
            val userProfileViewModel = hiltViewModel<UserProfileViewModel>()

            val userConnectionTabViewModel = hiltViewModel<UserConnectionTabViewModel>()

            val userCommunityTabViewModel = hiltViewModel<UserCommunityTabViewModel>()
            UserProfileScreen(userProfileViewModel, userConnectionTabViewModel, userCommunityTabViewModel)

    }
    /**
     * Each of the remaining lambdas builds exactly one ViewModel and hands it to a single screen
     * composable.
     */
    val profileSettingsContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
            val settingsVM: UserProfileSettingsViewModelImpl = hiltViewModel()
            UserProfileSettingsScreen(viewModel = settingsVM)
    }
    val profileVisibilityContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
            val viewModel: UserProfileVisibilityViewModel = hiltViewModel()
            UserProfileVisibilityScreen(viewModel = viewModel)
    }
    /**
     * The history screen takes its ViewModel under the parameter name impl rather than viewModel.
     */
    val profileHistoryContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
            val historyVM: UserProfileHistoryViewModelImpl = hiltViewModel()
            UserProfileHistoryScreen(impl = historyVM)
    }
    val editProfileContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
            val viewModel: EditUserProfileViewModelImpl = hiltViewModel()
            EditUserProfileScreen(viewModel = viewModel)
    }
    /**
     * Backs the password reset destination with the privacy and settings password ViewModel.
     */
    val resetPasswordContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
            val viewModel: PrivacyAndSettingPasswordViewModelImpl = hiltViewModel()
            PrivacyAndSettingPasswordScreen(viewModel = viewModel)
    }
    /**
     * Unlike the others, the delete screen receives its ViewModel positionally instead of by
     * parameter name.
     */
    val deleteProfileContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
            val viewModel: DeleteProfileViewModelImpl = hiltViewModel()

            DeleteProfileScreen(viewModel)
    }
}
