package app.personalize.repository

import com.zalroria.coto.apis.user.main.personalize.data.network.models.PrivacyOptionListDto
import com.zalroria.coto.apis.user.main.personalize.domain.models.AddInterestRequestParam
import com.zalroria.coto.data.models.user.UserDto
import com.zalroria.coto.domain.models.user.PrivacyOption
import com.zalroria.coto.domain.models.user.User
import com.google.gson.JsonObject
import app.personalize.datasource.AddCanKeepHistoryResultHandler
import app.personalize.datasource.AddInterestsResultHandler
import app.personalize.datasource.AddPrivacyStateResultHandler
import app.personalize.datasource.GetPrivacyOptionListResultHandler
import app.personalize.datasource.PersonalizeNetworkDataSource
import app.personalize.datasource.PersonalizeNetworkDataSourceImpl
import dispatcher.CoroutineDispatcherProvider
import domain.PersonalizeRepository
import app.di.support.InjectableHolder
import app.user.data.UserMapper
import app.network.safeApiCall
import app.injectables.DeviceInjectable
import app.core.result.ApiResult
import javax.inject.Inject

/**
 * Turns each network call's DTO result into a domain result, running it through safeApiCall with
 * its own result handler.
 */
class PersonalizeUserRepositoryImpl @Inject constructor(
    userDataSource: PersonalizeNetworkDataSourceImpl,
    private val localDataSource: InjectableHolder,
    private val userMapper: UserMapper,
    private val privacyMapper: DeviceInjectable,
    val dispatcherProvider: CoroutineDispatcherProvider
):PersonalizeRepository{

    /**
     * The concrete source is injected but held as the PersonalizeNetworkDataSource interface, so
     * only that interface's calls are used here.
     */
    private val userDataSource: PersonalizeNetworkDataSource = userDataSource

    override suspend fun addCanKeepHistory(userId:String, isKeepHistory: Boolean):ApiResult<User>{
        val query = JsonObject().apply {
            // Gson sends the key exactly as written, all lowercase.
            addProperty("iskeephistory", isKeepHistory)
        }
        // The user mapper runs only on Success; an Error passes its throwable through unmapped.
        return when (val result: ApiResult<UserDto> = safeApiCall(
            call = {
                userDataSource.addCanKeepHistory(userId, query)
            },
            handler = AddCanKeepHistoryResultHandler,
            null
        )) {
            is ApiResult.Success -> ApiResult.success(userMapper.toUser(result.data))
            is ApiResult.Error -> ApiResult.error(result.throwable)
        }
    }

    /**
     * The request object goes through as is, unlike the single-value calls wrapped in a
     * JsonObject.
     */
    override suspend fun addInterests(userId: String, request: AddInterestRequestParam):ApiResult<User>{
        return when (val result: ApiResult<UserDto> = safeApiCall(
            call = {
                userDataSource.addInterests(userId, request)
            },
            handler = AddInterestsResultHandler,
            null
        )) {
            is ApiResult.Success -> ApiResult.success(userMapper.toUser(result.data))
            is ApiResult.Error -> ApiResult.error(result.throwable)
        }
    }

    override suspend fun addPrivacyState(userId:String, id: Int):ApiResult<User>{
        val query = JsonObject().apply {
            addProperty("privacyId", id)
        }
        return when (val result: ApiResult<UserDto> = safeApiCall(
            call = {
                userDataSource.addPrivacyState(userId, query)
            },
            handler = AddPrivacyStateResultHandler,
            null
        )) {
            is ApiResult.Success -> ApiResult.success(userMapper.toUser(result.data))
            is ApiResult.Error -> ApiResult.error(result.throwable)
        }
    }

    override suspend fun getPrivacyOptionList():ApiResult<List<PrivacyOption>>{
        return when (val result: ApiResult<PrivacyOptionListDto> = safeApiCall(
            call = {
                userDataSource.getPrivacyOptionList()
            },
            handler = GetPrivacyOptionListResultHandler,
            null
        )) {
            is ApiResult.Success -> ApiResult.success(
                result.data.privacies?.map {
                    // Missing fields fall back to 0 or an empty string, so one incomplete entry
                    // never fails the whole list; a null privacies list gives an empty list, not
                    // an error.
                    PrivacyOption(
                        id = it.id ?: 0,
                        type = it.privacyType?: "",
                        name = it.name?: "",
                        description = it.description?: ""
                    )
                }?: listOf()
            )
            is ApiResult.Error -> ApiResult.error(result.throwable)
        }
    }
}
