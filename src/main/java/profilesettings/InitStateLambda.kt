/*
 * Fills two URL fields of the owner view model's UI state from two repository calls in one state
 * update.
 */
package profilesettings

import com.zalroria.coto.features.userprofile.profilesettings.presentations.viewmodel.UserProfileSettingsViewModelImpl
import kotlinx.coroutines.flow.update

class InitStateLambda(
    private val ownerViewModel: UserProfileSettingsViewModelImpl
) {


    suspend operator fun invoke() {
        ownerViewModel.apply {
            // Both calls run inside update's lambda, which can run again if uiState changes
            // meanwhile, repeating both calls.
            uiState.update {
                // A Success value is cast to String, and any other result yields an empty string.
                val appVersion = when (val result = notificationRepository()) {
                    is app.core.result.Result2.Success<*> -> result.value as String
                    else -> ""
                }

                val sessionId = when (val result = sessionRepository()) {
                    is app.core.result.Result2.Success -> result.value
                    is app.core.result.Result2.Failure -> ""
                }

                it.copy(
                    termsAndConditionUrl = appVersion,
                    privacyPolicyUrl = sessionId,
                )
            }
        }
    }
}
