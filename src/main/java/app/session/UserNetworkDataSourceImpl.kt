/*
 * Injectable user data source that holds the user and search APIs and hands its overrides to
 * package-level helpers that receive this instance, so the request logic lives outside the class.
 * Logout is the exception: it builds a continuation object around this source instead of calling a
 * helper function.
 */
package app.session

import data.remote.SearchApi
import javax.inject.Inject

/**
 * userApi and searchApi stay non-private so the functions in the other files of this package,
 * such as deleteUser, can reach them.
 */
class UserNetworkDataSourceImpl @Inject constructor(
    val userApi: UserApi, val searchApi: SearchApi
) : UserNetworkDataSource, UserDataSource {
    /**
     * The extra first argument makes this call resolve to a top-level function rather than to this
     * override, so it does not recurse.
     */
    override suspend fun getUserAndCommunityList(query: String, limit: Int) = getUserAndCommunityList(this, query, limit)
    override suspend fun getUserSearch(limit: Int, query: String, pageCursor: String, orderBy: String) =
        getUserSearch(this, limit, query, pageCursor, orderBy)
    /**
     * orderBy may be null only for connection searches, and communityId is passed through
     * unchanged.
     */
    override suspend fun getUserConnectionSearch(limit: Int, query: String, pageCursor: String, orderBy: String?, communityId: String) =
        getUserConnectionSearch(this, limit, query, pageCursor, orderBy, communityId)
    override suspend fun getPlatformUserConnectionSearch(limit: Int, query: String, pageCursor: String, orderBy: String) =
        getPlatformUserConnectionSearch(this, limit, query, pageCursor, orderBy)
    override suspend fun getUser(userId: String) = getUser(this, userId)
    override suspend fun getShareLink(userId: String) = getShareLink(this, userId)
    /**
     * Builds the logout continuation around this source and invokes it at once.
     */
    override suspend fun logout() = LogoutUserContinuation(this)()
}

interface UserNetworkDataSource
