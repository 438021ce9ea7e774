/*
 * Loads the referral configuration from the remote source and converts it into the domain
 * response. getReferralConfigs runs the fetch through safeApiCall, which yields a Result2. It then
 * rebuilds each item so that missing required strings get defaults while optional ones stay null.
 */
package app.referral.repository

import app.core.result.Result2
import app.network.safeApiCall
import com.zalroria.coto.apis.user.main.referral.domain.models.ReferralConfig
import com.zalroria.coto.apis.user.main.referral.domain.models.ReferralConfigItem
import com.zalroria.coto.apis.user.main.referral.domain.models.ReferralConfigResponse
import javax.inject.Inject
import referral.data.ReferralConfigFetchCoroutine
import referral.data.ReferralConfigNetworkDataSource
import referral.domain.ReferralRepository
import referral.mapper.ReferralConfigDtoMapper

class ReferralConfigRepositoryImpl @Inject constructor(
    private val remoteSource: ReferralConfigNetworkDataSource,
    private val dtoMapper: ReferralConfigDtoMapper
) : ReferralRepository {
    override suspend fun getReferralConfigs(): Result2<ReferralConfigResponse> {
        // Builds a new fetch coroutine on each call and passes the Exception constructor to
        // safeApiCall as its error mapper.
        val result = safeApiCall(
            apiCall = ReferralConfigFetchCoroutine(remoteSource)::invoke,
            mapper = ::Exception
        )
        // Map the DTO list to domain models on success; pass failures through unchanged
        return when (result) {
            is Result2.Success -> Result2.Success(
                ReferralConfigResponse(
                    result.value.map {
                        // A null config, currencyIcon, text or name falls back to an empty string
                        // through orEmpty. For example, an item with no config still yields a
                        // ReferralConfig, with subTitle, loyaltyText and inviteCTAText all left
                        // null.
                        ReferralConfigItem(
                            config = ReferralConfig(
                                currencyIcon = it.config?.currencyIcon.orEmpty(),
                                text = it.config?.text.orEmpty(),
                                subTitle = it.config?.subTitle,
                                loyaltyText = it.config?.loyaltyText,
                                inviteCTAText = it.config?.inviteCTAText
                            ),
                            name = it.name.orEmpty()
                        )
                    }
                )
            )
            is Result2.Failure -> Result2.failure(result.error)
        }
    }
}
