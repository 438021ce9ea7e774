/*
 * Saves response headers: access-token as device token and in the token store, refresh-token as
 * user id.
 */
package user.username.data

import okhttp3.Headers

internal suspend fun SetUserNameDataSourceImpl.SaveTokensLambda(headers: Headers) {
	// A missing header is saved as an empty string.
	val accessToken = headers["access-token"] ?: ""
	dataSource.setDeviceToken(accessToken)
	headerProvider.setToken(headers["access-token"] ?: "")
	val userId = headers["refresh-token"] ?: ""
	dataSource.setUserId(userId)
}
