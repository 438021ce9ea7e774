/*
 * When invoked, navigates straight away, without launching a coroutine, to the PersonalizeInterest
 * screen through the view model's navigator.
 */
package profilesettings.ui

import com.zalroria.coto.features.userprofile.profilesettings.presentations.viewmodel.UserProfileSettingsViewModelImpl
import com.zalroria.coto.presentation.navigation.models.FromType
import com.zalroria.coto.presentation.navigation.models.Screen
import app.navigation.ScreenWithArgsDestination

internal class TuneYourFeedClickedRef(private val viewModel: UserProfileSettingsViewModelImpl) : () -> Unit {
    override fun invoke() {
        // The first map sets from_type to FromType.PROFILE's value; the second map is empty and
        // the last argument is false.
        viewModel.navigator.navigate(
            ScreenWithArgsDestination(
                Screen.PersonalizeInterest(),
                mapOf(Pair("from_type", FromType.PROFILE.value)),
                emptyMap(),
                false,
            )
        )
    }
}
