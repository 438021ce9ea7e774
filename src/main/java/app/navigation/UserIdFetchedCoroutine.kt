/*
 * Routes a user once their id is known. It fetches the user through the controller's
 * sessionManager and reports Authenticated to the caller in both outcomes, then picks a screen. On
 * success the gender-verification status decides where to go. Processing leads to the progress
 * screen, and success without a user name leads to name setup. Success with a name leads to home
 * or a re-verification check, and any other status leads to the facial-recognition intro. On
 * failure the controller's failure handling runs for the original screen.
 */
package app.navigation

import app.core.result.Result2
import com.zalroria.coto.domain.models.user.GenderVerificationStatus
import com.zalroria.coto.presentation.navigation.models.Screen
import config.VersionConstants
import timber.log.Timber

internal class UserIdFetchedCoroutine(
    private val controller: UserNavigationController,
    private val userId: String,
    private val onResult: (NavigationEvent) -> Unit,
    private val screen: Screen,
) {

    suspend fun run() {
        val result = controller.sessionManager(userId)

        when (result) {
            is Result2.Success -> {
                val user = result.value

                onResult.invoke(
                    NavigationEvent.Authenticated
                )

                val genderVerificationStatus = user.genderVerificationStatus
                Timber.i("onUserDetailsFetched, $genderVerificationStatus")
                if (genderVerificationStatus == GenderVerificationStatus.PROCESSING) {
                    controller.redirectToScreen(Screen.FacialVerificationProgress(), emptyMap())
                } else if (genderVerificationStatus == GenderVerificationStatus.SUCCESS && user.userName.length == 0) {
                    // Verified, but no user name chosen yet
                    controller.redirectToScreen(Screen.SetUserName(), emptyMap())
                } else if (genderVerificationStatus == GenderVerificationStatus.SUCCESS && user.userName.length > 0) {
                    // Demo accounts skip re-verification: the worker is turned off and the user
                    // goes straight home.
                    if (user.isDemoAccount) {
                        controller.setWorkerStatus(false)
                        controller.redirectToHome(user)
                    } else if (!controller.isNavigationEnabled && !controller.reverificationChecker.isEnabled()) {
                        // Navigation and the re-verification checker are both disabled here, so
                        // false is passed.
                        controller.checkForReVerification(user, false)
                    } else {
                        // Otherwise true is passed unless
                        // VersionConstants.isRedirectedForReValidation is set.
                        controller.checkForReVerification(user, !VersionConstants.isRedirectedForReValidation)
                    }
                } else {
                    controller.redirectToScreen(Screen.FacialRecognitionIntro(), emptyMap())
                }
            }
            is Result2.Failure -> {
                onResult.invoke(
                    NavigationEvent.Authenticated
                )
                controller.handleNavigationFailure(screen)
            }
        }
    }
}
