/*
 * Sets a user's name through the user API: safeApiCall runs SetUserNameLambda, passes the response
 * Headers to SaveTokensLambda, and its Result2 is mapped onto ApiResult with the same value or
 * error.
 */
package user.username.data

import app.core.result.ApiResult
import app.core.result.Result2
import app.network.safeApiCall
import app.session.UserApi
import com.zalroria.coto.data.models.user.UserDto
import auth.TokenStore
import data.remote.AccountRepository
import javax.inject.Inject

class SetUserNameDataSourceImpl
/**
 * The properties stay non-private because the SetUserNameLambda and SaveTokensLambda extension
 * functions read them.
 */
@Inject
constructor(
	val userApi: UserApi,
	val dataSource: AccountRepository,
	val headerProvider: TokenStore,
) : SetUserNameDataSource {
	/**
	 * On success the response's new tokens are stored before the result is returned.
	 */
	override suspend fun setUserName(userName: String, firstName: String, lastName: String): ApiResult<UserDto> =
		when (val result = safeApiCall(
			apiCall = { SetUserNameLambda(userName, firstName, lastName) },
			mapper = ::Exception,
			headersHandler = { SaveTokensLambda(it) },
		)) {
			is Result2.Success -> ApiResult.Success(result.value)
			is Result2.Failure -> ApiResult.Failure(result.error)
		}
}
