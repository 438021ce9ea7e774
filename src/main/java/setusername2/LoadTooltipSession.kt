/*
 * Loads a tooltip session through the view model's registrationService call and passes its
 * toolTipSessions to usernameValidator.setSessions. On failure it logs a warning and the error and
 * does not call the validator.
 */
package setusername2

import app.core.result.Result2
import com.zalroria.coto.apis.user.main.userinfo.domain.models.tooltipsession.ToolTipSession
import com.zalroria.coto.features.user.setusername.presentation.viewmodel.SetUserNameViewModelImpl
import timber.log.Timber

class LoadTooltipSession(private val viewModel: SetUserNameViewModelImpl) {
    suspend operator fun invoke() {
        when (val result = viewModel.registrationService()) {
            is Result2.Success -> {
                val data: ToolTipSession = result.value
                Timber.i("ToolTip session is passed")
                viewModel.usernameValidator.setSessions(data.toolTipSessions)
            }
            is Result2.Failure -> {
                Timber.w("ToolTip session API is failed")
                Timber.e(result.error)
            }
        }
    }
}
