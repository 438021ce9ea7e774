/*
 * Each call suspends and returns Retrofit's raw Response, so the caller checks the status and
 * reads the body; the three writes are keyed by userId and all answer with a UserDto.
 */
package app.personalize.datasource

import com.zalroria.coto.apis.user.main.personalize.data.network.models.PrivacyOptionListDto
import com.zalroria.coto.apis.user.main.personalize.domain.models.AddInterestRequestParam
import com.zalroria.coto.data.models.user.UserDto
import com.google.gson.JsonObject
import retrofit2.Response

/**
 * The personalization endpoints: privacy options, and the user's privacy, interests and history.
 */
interface PersonalizeNetworkDataSource {
    suspend fun getPrivacyOptions(): Response<PrivacyOptionListDto>
    /**
     * Privacy and history go as a loose JsonObject body, while interests use a typed request.
     */
    suspend fun addPrivacyState(userId: String, body: JsonObject): Response<UserDto>
    suspend fun addInterests(userId: String, request: AddInterestRequestParam): Response<UserDto>
    suspend fun addCanKeepHistory(userId: String, body: JsonObject): Response<UserDto>
}
