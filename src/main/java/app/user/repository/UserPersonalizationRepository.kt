/*
 * Declares suspend calls that each return a Result2, so a success or failure comes back as a value
 * rather than a thrown error.
 */
package app.user.repository

import app.core.result.Result2
import com.zalroria.coto.apis.user.main.userinfo.data.network.models.IsUserBlockedResponseDto
import com.zalroria.coto.apis.user.main.userinfo.domain.models.BlockUserRequestParams
import com.zalroria.coto.apis.user.main.userinfo.domain.models.ConnectionStatus
import com.zalroria.coto.apis.user.main.userinfo.domain.models.UserConnectionListResponse
import com.zalroria.coto.apis.user.main.userinfo.domain.models.connection.UserConnectionResponse

/** Connection requests between users and the pages of a user's connections, as domain models. */
interface UserPersonalizationRepository {
    /**
     * The first five connection actions take a single userId and share UserConnectionResponse, so
     * callers read every action's outcome from one model.
     */
    suspend fun sendConnectionRequest(userId: String): Result2<UserConnectionResponse>
    suspend fun acceptConnectionRequest(userId: String): Result2<UserConnectionResponse>
    suspend fun rejectConnectionRequest(userId: String): Result2<UserConnectionResponse>
    suspend fun withdrawConnection(userId: String): Result2<UserConnectionResponse>
    suspend fun removeConnectionRequest(userId: String): Result2<UserConnectionResponse>
    /**
     * Unlike the per-user actions, the bulk request is keyed by a community and a post, but it
     * still returns the same response type.
     */
    suspend fun addBulkConnectionRequest(communityId: String, postId: String): Result2<UserConnectionResponse>
    /**
     * pageCursor and communityId are nullable, while connectionStatus must always be given.
     */
    suspend fun userConnectionList(
        userId: String, pageCursor: String?, communityId: String?, connectionStatus: ConnectionStatus
    ): Result2<UserConnectionListResponse>
    /** Blocks a user (POST apis/moderation/blockUser). */
    suspend fun blockUser(params: BlockUserRequestParams): Result2<Unit>
    /** Whether the signed-in user has blocked this one (GET apis/moderation/isUserBlocked/{userId}). */
    suspend fun isUserBlocked(userId: String): Result2<IsUserBlockedResponseDto>
}
