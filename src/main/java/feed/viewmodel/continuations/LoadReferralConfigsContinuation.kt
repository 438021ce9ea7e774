/*
 * Fetches referral configs and saves them in the store. It then reads the home feed CTA entry back
 * from the store to set the gain button's title and icon. Failures are only logged and leave
 * uiState unchanged.
 */
package feed.viewmodel.continuations

import app.core.result.Result2
import com.zalroria.coto.apis.user.main.referral.domain.models.ReferralConfigType
import feed.viewmodel.continuations.HomeFeedViewModel
import kotlinx.coroutines.flow.update
import timber.log.Timber

internal suspend fun HomeFeedViewModel.loadReferralConfigs() {
    when (val result = referralConfigDelegate.getReferralConfigs()) {
        is Result2.Success -> {
            val response = result.value

            Timber.i("Fetch referral configs success, ${response.configs.size}")

            referralConfigStore.saveConfigs(configs = response.configs)

            Timber.i("updateGainButton")
            // The lookup reads back from the store rather than the response and takes the first
            // config whose name equals the HOME_FEED_CTA value.
            val item = referralConfigStore.getConfigs().firstOrNull {
                it.name == ReferralConfigType.HOME_FEED_CTA.value
            }
            // If there is no matching entry, or its config, text or icon is null, the matching
            // field becomes an empty string.
            uiState.update {
                it.copy(
                    gainButtonTitle = item?.config?.text ?: "",
                    gainButtonIconUrl = item?.config?.currencyIcon ?: ""
                )
            }
        }

        is Result2.Failure -> Timber.e("Fetch referral configs failed, ${result.error}")
    }
}
