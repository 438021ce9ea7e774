package app.session

import data.remote.SearchApi
import javax.inject.Inject

/**
 * userApi stays non-private so extension functions in other files, such as deleteUser, can reach
 * it. searchApi is non-private too, for the search extensions.
 */
class UserNetworkDataSourceImpl @Inject constructor(
    val userApi: UserApi, val searchApi: SearchApi
) : UserNetworkDataSource

interface UserNetworkDataSource
