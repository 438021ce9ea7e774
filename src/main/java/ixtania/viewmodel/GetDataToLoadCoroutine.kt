/*
 * Reads the referral toast message and the sharing terms text, logs the message, then writes both
 * into the view model's state.
 */
package ixtania.viewmodel

import app.core.result.Result
import com.zalroria.coto.features.common.ixtania.presentation.viewmodel.ShareAndReferViewModel
import kotlinx.coroutines.flow.update
import timber.log.Timber

class GetDataToLoadCoroutine(private val viewModel: ShareAndReferViewModel) {

    suspend operator fun invoke () {
        val id = viewModel.referralCachedConfigsUseCase.getToastMessage()
        Timber.e(id)
        // Both fields change in one atomic update; a failed sharingUseCase call sets the terms to
        // an empty string.
        viewModel.state.update { it.copy(
            copyToastMessage = id,
            termsAndConditionForLoyaltyProgram = when (val result = viewModel.sharingUseCase()) {
                is Result.Success -> result.value
                is Result.Failure -> ""
            })
        }
    }

}
