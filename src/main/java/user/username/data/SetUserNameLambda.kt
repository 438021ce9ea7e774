package user.username.data

import com.zalroria.coto.apis.user.main.username.data.network.models.SendUserNameRequestBody

/**
 * Sends the token as given with both names and returns the API response unchanged.
 */
internal suspend fun SetUserNameDataSourceImpl.SetUserNameLambda(
	token: String,
	firstName: String,
	lastName: String,
): LambdaResponse<SendUserNameResponseBody> {
	val requestBody = SendUserNameRequestBody(firstName = firstName, lastName = lastName)
	return userApi.updateUserName(token, requestBody)
}
