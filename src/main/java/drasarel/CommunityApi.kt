package drasarel

import app.core.result.Result2
import kotlin.Unit

/**
 * API interface for community-related operations
 */
internal interface CommunityApi {

    suspend fun joinCommunity(communityId: Int): Result2<Unit>

    suspend fun leaveCommunity(communityId: Int): Result2<Unit>

    /**
     * Not suspend, and returns Any, so callers must check the result type themselves.
     */
    fun getFeed(
        action: String,
        params: FeedRequestParams,
    ): Any

    suspend fun searchMembers(
        communityId: Int,
        status: String,
        searchQuery: String
    ): Any

    fun getProfile(
        action: String,
        params: ProfileRequestParams
    ): Any

}
