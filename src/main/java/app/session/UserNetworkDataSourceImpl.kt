package app.session

import data.remote.SearchApi
import javax.inject.Inject

/**
 * userApi stays non-private so extension functions in other files, such as deleteUser, can reach
 * it. searchApi is private, so extensions cannot use it.
 */
class UserNetworkDataSourceImpl @Inject constructor(
    val userApi: UserApi, private val searchApi: SearchApi
) : UserNetworkDataSource
