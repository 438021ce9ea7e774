/*
 * Fetches referral configs through the view model's appConfigProvider call. On success it logs the
 * config count and hands the list to referralCachedConfigsUseCase.saveConfigs. A failure is only
 * logged, and this code does not touch any configs saved before.
 */
package setusername2

import app.core.result.Result2
import com.zalroria.coto.apis.user.main.referral.domain.models.ReferralConfigResponse
import com.zalroria.coto.features.user.setusername.presentation.viewmodel.SetUserNameViewModelImpl
import timber.log.Timber

class LoadReferralConfigs(private val viewModel: SetUserNameViewModelImpl) {
    suspend operator fun invoke() {
        when (val result = viewModel.appConfigProvider()) {
            is Result2.Success -> {
                val data: ReferralConfigResponse = result.value
                Timber.i("Fetch referral configs success, ${data.configs.size}")
                viewModel.referralCachedConfigsUseCase.saveConfigs(data.configs)
            }
            is Result2.Failure -> Timber.e("Fetch referral configs failed, ${result.error}")
        }
    }
}
