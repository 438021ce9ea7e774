/*
 * Handles a gender choice. It logs the choice, sends a gender_selection tracking event, then
 * navigates on the main dispatcher. "Male" goes to the male error screen, and any other non-null
 * choice goes to auth landing in sign-up mode.
 */
package app.genderselection

import androidx.lifecycle.viewModelScope
import app.navigation.AuthLandingDestination
import navigation.toDestination
import com.zalroria.coto.auth.main.domain.models.AuthType
import com.zalroria.coto.features.genderselection.presentation.viewmodel.genderselection.GenderViewModelImpl
import com.zalroria.coto.genderselection.main.models.GenderModel
import com.zalroria.coto.presentation.general.models.isNotNull
import com.zalroria.coto.presentation.navigation.models.Screen
import kotlinx.coroutines.launch
import navigation.NavigationException
import timber.log.Timber

class GenderSelectedHandler(private val viewModel: GenderViewModelImpl) :  (GenderModel?) -> Unit {

    override fun invoke(genderModel: GenderModel?) {
        // Stays "" for a null model or any title not matched below, so the event is still sent,
        // just with an empty gender.
        var eventToTigger = ""
        Timber.i(
            "navigateToRespectiveScreen: genderModel-${
                genderModel?.title
            }"
        )
        // Titles must match exactly: "Trans Woman" maps to "transwoman", but "trans woman" leaves
        // the value empty.
        when (genderModel?.title) {
            "Male" -> eventToTigger = "male"
            "Female" -> eventToTigger = "female"
            "Trans Woman" -> eventToTigger = "transwoman"
            else -> {}
        }
        Timber.i("triggerEvent: ${genderModel?.title}")
        // Tracking runs before the null check, so a null model still records an event just before
        // NavigationException is thrown.
        viewModel.tracker.track(
            "gender_selection",
            mapOf("gender" to eventToTigger)
        )
        
        if (genderModel.isNotNull()) {
            if(genderModel?.title =="Male"){
                Timber.i("Navigate to gender error screen: GenderMaleError")
                // Navigation is launched in viewModelScope. invoke returns before navigation
                // happens, and the job is cancelled if the ViewModel is cleared.
                viewModel.viewModelScope.launch(viewModel.dispatcherProvider.main){
                    viewModel.navigator.navigate(Screen.GenderMaleError().toDestination())
                }
            }else {
                Timber.i("Navigate to AuthLanding screen")
                viewModel.viewModelScope.launch(viewModel.dispatcherProvider.main){
                    val authType = mapOf<String, String>("auth_type" to AuthType.SIGN_UP.name)
                    viewModel.navigator.navigate(
                        AuthLandingDestination(
                            stringArgs = authType
                        )
                    )
                }
            }
        } else throw NavigationException()
    }
}
