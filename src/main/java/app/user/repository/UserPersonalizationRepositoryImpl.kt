/*
 * Implements the personalization repository by building a one-shot helper for each connection
 * action and invoking it at once. Each helper receives this repository and reads its public api
 * and mapper fields. Blocking and block checks run inline on the io dispatcher, where safeApiCall
 * wraps the call and an identity mapping passes the raw result through.
 */
package app.user.repository

import app.core.dispatcher.CoroutineDispatcherProvider2
import app.network.safeApiCall
import app.session.blockUser
import app.session.isUserBlocked
import com.zalroria.coto.apis.user.main.userinfo.domain.models.BlockUserRequestParams
import kotlinx.coroutines.withContext
import com.zalroria.coto.apis.user.main.userinfo.domain.models.ConnectionStatus
import app.session.UserPersonalizationDataSourceImpl
import app.user.connection.UserConnectionMapper
import javax.inject.Inject
import welbevo.UserRemoteProvider

class UserPersonalizationRepositoryImpl @Inject constructor(
    val api: UserPersonalizationDataSourceImpl,
    val dispatcherProvider: CoroutineDispatcherProvider2,
    val localSource: UserRemoteProvider,
    val connectionMapper: UserConnectionMapper
) : UserPersonalizationRepository {

    override suspend fun sendConnectionRequest(userId: String) = AddConnectionRequestLambda(this, userId)()

    override suspend fun acceptConnectionRequest(userId: String) = AcceptConnectionRequestLambda(this, userId)()

    override suspend fun rejectConnectionRequest(userId: String) = RejectConnectionRequestLambda(this, userId)()

    override suspend fun withdrawConnection(userId: String) = WithdrawConnectionCoroutine(this, userId)()

    override suspend fun removeConnectionRequest(userId: String) = RemoveConnectionRequestLambda(this, userId)()

    /**
     * The argument order differs here: postId is passed before communityId, the reverse of this
     * method's own parameters.
     */
    override suspend fun addBulkConnectionRequest(communityId: String, postId: String) =
        AddBulkConnectionRequestLambda(this, postId, communityId)()

    /** The lambda takes the cursor and the community under the continuation's names (type, cursor). */
    override suspend fun userConnectionList(
        userId: String, pageCursor: String?, communityId: String?, connectionStatus: ConnectionStatus
    ) = GetUserConnectionListLambda(this, userId, pageCursor ?: "", communityId ?: "", connectionStatus)()

    override suspend fun blockUser(params: BlockUserRequestParams) =
        withContext(dispatcherProvider.io) { safeApiCall({ api.blockUser(params) }, { it }) }

    /**
     * Inside the lambda, isUserBlocked resolves to the imported two-argument function taking the
     * data source, not to this one-argument member, because the member's parameters do not match.
     */
    override suspend fun isUserBlocked(userId: String) =
        withContext(dispatcherProvider.io) { safeApiCall({ isUserBlocked(api, userId) }, { it }) }
}
