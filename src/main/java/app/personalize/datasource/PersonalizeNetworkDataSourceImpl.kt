/*
 * Implements PersonalizeNetworkDataSource by forwarding each call straight to the injected
 * UserApi. It adds no mapping, error handling or dispatcher switching.
 */
package app.personalize.datasource

import app.session.UserApi
import com.zalroria.coto.apis.user.main.personalize.domain.models.AddInterestRequestParam
import com.google.gson.JsonObject
import javax.inject.Inject

class PersonalizeNetworkDataSourceImpl @Inject constructor(private val userApi: UserApi):PersonalizeNetworkDataSource {
    override suspend fun getPrivacyOptions() = userApi.getPrivacies()
    /**
     * The privacy and history updates pass a raw JsonObject body, so its shape is not checked
     * here.
     */
    override suspend fun addPrivacyState(userId: String, body: JsonObject) = userApi.updateUserPrivacies(userId,body)
    override suspend fun addInterests(userId: String, request: AddInterestRequestParam) = userApi.addUserInterests(userId,request)
    override suspend fun addCanKeepHistory(userId: String, body: JsonObject) = userApi.updateUserHistories(userId,body)
}
