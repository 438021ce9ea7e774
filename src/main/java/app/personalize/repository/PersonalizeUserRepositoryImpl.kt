/*
 * Sends user personalization updates and the privacy-option lookup through the network data
 * source. Each call is wrapped in safeApiCall, and the resulting Result2 is unpacked. User
 * responses are mapped from UserDto to the domain User, privacy options are built straight from
 * their DTOs, and failures pass on with their original error. The methods share no mutable state
 * and can be called in any order.
 */
package app.personalize.repository

import com.zalroria.coto.apis.user.main.personalize.data.network.models.PrivacyOptionListDto
import com.zalroria.coto.apis.user.main.personalize.domain.models.AddInterestRequestParam
import com.zalroria.coto.data.models.user.UserDto
import com.zalroria.coto.domain.models.user.PrivacyOption
import com.zalroria.coto.domain.models.user.User
import com.google.gson.JsonObject
import app.personalize.datasource.PersonalizeNetworkDataSource
import app.personalize.datasource.PersonalizeNetworkDataSourceImpl
import app.core.dispatcher.CoroutineDispatcherProvider
import app.di.support.InjectableHolder
import app.user.data.UserMapper
import app.network.safeApiCall
import app.injectables.DeviceInjectable
import app.core.result.Result2
import javax.inject.Inject

class PersonalizeUserRepositoryImpl @Inject constructor(
    userDataSource: PersonalizeNetworkDataSourceImpl,
    private val localDataSource: InjectableHolder,
    private val userMapper: UserMapper,
    private val privacyMapper: DeviceInjectable,
    val dispatcherProvider: CoroutineDispatcherProvider
):PersonalizeRepository{

    /**
     * The implementation is injected but stored as the PersonalizeNetworkDataSource interface, so
     * the calls below rely only on that contract.
     */
    private val userDataSource: PersonalizeNetworkDataSource = userDataSource

    override suspend fun addCanKeepHistoryContinuation(id:String, canKeepHistory: Boolean):Result2<User>{
        // The flag is sent as a JSON body with the single key iskeephistory, so true becomes
        // {"iskeephistory":true}.
        val query = JsonObject().apply {
            addProperty("iskeephistory", canKeepHistory)
        }
        // Only the Success branch is transformed; the Failure error is forwarded unchanged, so
        // callers see what safeApiCall produced.
        return when (val result: Result2<UserDto> = safeApiCall(
            apiCall = {
                userDataSource.addCanKeepHistory(id, query)
            },
            mapper = ::Exception,
        )) {
            is Result2.Success -> Result2.success(userMapper.toUser(result.value))
            is Result2.Failure -> Result2.failure(result.error)
        }
    }

    override suspend fun addInterestsContinuation(id: String, request: AddInterestRequestParam):Result2<User>{
        // This follows the same pattern, except that the request parameter object is forwarded as
        // given rather than built into JSON.
        return when (val result: Result2<UserDto> = safeApiCall(
            apiCall = {
                userDataSource.addInterests(id, request)
            },
            mapper = ::Exception,
        )) {
            is Result2.Success -> Result2.success(userMapper.toUser(result.value))
            is Result2.Failure -> Result2.failure(result.error)
        }
    }

    override suspend fun addPrivacyStateContinuation(id:String, privacyState: Int):Result2<User>{
        val query = JsonObject().apply {
            // The integer goes under privacyId, so 2 becomes {"privacyId":2}, and no range check
            // happens here.
            addProperty("privacyId", privacyState)
        }
        return when (val result: Result2<UserDto> = safeApiCall(
            apiCall = {
                userDataSource.addPrivacyState(id, query)
            },
            mapper = ::Exception,
        )) {
            is Result2.Success -> Result2.success(userMapper.toUser(result.value))
            is Result2.Failure -> Result2.failure(result.error)
        }
    }

    override suspend fun getPrivacyOptions():Result2<List<PrivacyOption>>{
        return when (val result: Result2<PrivacyOptionListDto> = safeApiCall(
            apiCall = {
                userDataSource.getPrivacyOptions()
            },
            mapper = ::Exception,
        )) {
            is Result2.Success -> Result2.success(
                result.value.privacies?.map {
                    // A null privacies list yields an empty list, not a failure. A missing id
                    // becomes 0 and missing text becomes "", and the DTO name feeds title. So an
                    // entry with only id 3 gives id 3 with blank type, title and description.
                    PrivacyOption(
                        id = it.id ?: 0,
                        privacyType = it.privacyType?: "",
                        title = it.name?: "",
                        description = it.description?: ""
                    )
                }?: listOf()
            )
            is Result2.Failure -> Result2.failure(result.error)
        }
    }
}
