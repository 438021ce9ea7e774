/*
 * Loads the referral configs through communityRepository and pulls out two texts from them. It
 * then hands the result to fetchPostDetails whether or not the load succeeded.
 */
package app.cyvaro.actions

import app.core.result.Result2
import com.zalroria.coto.apis.user.main.referral.domain.models.ReferralConfigType
import com.zalroria.coto.features.cyvaro.presentation.viewmodel.FullScreenSharedViewModel

internal suspend fun FullScreenSharedViewModel.referralConfigLoader() {
    when (val result = communityRepository()) {
        is Result2.Success -> {
            // Takes the text of the first config whose name matches TOAST_MESSAGE; a missing
            // config, a null config or null text gives an empty string.
            mentionQuery = result
                .value
                .configs.firstOrNull { it.name == ReferralConfigType.TOAST_MESSAGE.value }
                ?.config?.text ?: ""

            // Same lookup as above, but matching SHARE_POPUP.
            hashtagQuery = result
                .value
                .configs.firstOrNull { it.name == ReferralConfigType.SHARE_POPUP.value }
                ?.config?.text ?: ""

            // fetchPostDetails runs on both outcomes: with the configs on success, with null on
            // failure.
            fetchPostDetails(
                referralConfigResponse = result.value
            )
        }

        is Result2.Failure -> {
            // Neither mentionQuery nor hashtagQuery is assigned here, so they keep whatever values
            // they had before.
            fetchPostDetails(
                referralConfigResponse = null
            )
        }
    }
}
