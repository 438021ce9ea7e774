/*
 * Sends a DELETE for the user id through UserApi and returns the bare response.
 */
package app.session

import retrofit2.Response

suspend fun UserNetworkDataSourceImpl.deleteUser(userId: String): Response<Unit> = this.userApi.deleteUser(userId)
