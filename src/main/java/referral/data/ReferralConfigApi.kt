/*
 * Retrofit suspend GET for referral screen texts; returns the raw Response so callers check the
 * status.
 */
package referral.data

import com.zalroria.coto.apis.user.main.referral.data.network.models.ReferralConfigResponseDto
import retrofit2.Response
import retrofit2.http.GET

interface ReferralConfigApi {
    @GET("api/referrals/screen-texts")
    suspend fun fetchReferralConfigs(): Response<ReferralConfigResponseDto>
}
