package user.username.data

import com.zalroria.coto.apis.user.main.username.data.network.models.SendUserNameRequestBody
import com.zalroria.coto.data.models.user.UserDto
import retrofit2.Response

/**
 * Sends the name and the description for the given user id and returns the API response unchanged.
 */
internal suspend fun SetUserNameDataSourceImpl.SetUserNameLambda(
	token: String,
	firstName: String,
	lastName: String,
): Response<UserDto> {
	val requestBody = SendUserNameRequestBody(userName = firstName, description = lastName)
	return userApi.updateUserName(token, requestBody)
}
