/*
 * Declares user lookups as suspend calls returning Result2. The three searches each take a page
 * number and a page cursor together, and they differ in their last keys: a userId, a userId with a
 * token, or a platform.
 */
package app.user.repository

import app.core.result.Result2
import com.zalroria.coto.apis.user.main.userinfo.domain.models.CommunityUserListResponse
import com.zalroria.coto.apis.user.main.userinfo.domain.models.UserListResponse
import com.zalroria.coto.apis.user.main.userinfo.domain.models.searchuser.UserSearchResponse
import com.zalroria.coto.apis.user.main.userinfo.domain.models.tooltipsession.ToolTipSession
import com.zalroria.coto.domain.models.ShareLink
import com.zalroria.coto.domain.models.user.User

/** Users and user searches, as domain models. */
interface UserRepository {
    /**
     * This list pages by number alone and has no cursor.
     */
    suspend fun getUserAndCommunityList(userId: String, page: Int): Result2<CommunityUserListResponse>
    suspend fun getUserSearch(pageNumber: Int, name: String, pageCursor: String, userId: String): Result2<UserSearchResponse>
    suspend fun getUserConnectionSearch(pageNumber: Int, name: String, pageCursor: String, userId: String, token: String): Result2<UserListResponse>
    suspend fun getPlatformUserConnectionSearch(pageNumber: Int, name: String, pageCursor: String, platform: String): Result2<UserListResponse>
    suspend fun getUser(userId: String): Result2<User>
    /**
     * Takes no argument and returns a plain String rather than a domain model.
     */
    suspend fun getCommunityUser(): Result2<String>
    /**
     * Takes no id, so the session comes from the current user's context.
     */
    suspend fun getToolTipSession(): Result2<ToolTipSession>
    suspend fun getShareLink(userId: String): Result2<ShareLink>
    /** Ends the session on the backend (POST api/accounts/logout). */
    suspend fun logout(): Result2<Unit>
}
