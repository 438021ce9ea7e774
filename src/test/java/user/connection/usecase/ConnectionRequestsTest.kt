/*
 * Drives the connection use cases for two signed-in users against a backend started for each test
 * instance. Each user gets a repository built over a Retrofit client that carries that user's
 * token. A request is sent, rejected, resent, withdrawn, resent, accepted and then disconnected.
 * Along the way the SENT, RECEIVED and CONNECTED lists are read through FetchUserConnectionsPage
 * to check where the request sits. Order matters, because each step acts on the state the step
 * before left in the backend.
 */
package user.connection.usecase

import app.core.dispatcher.CoroutineDispatcherProviderImpl
import app.core.result.Result2
import app.session.UserConnectionApi
import app.session.UserPersonalizationDataSourceImpl
import app.user.connection.UserConnectionMapper
import app.user.data.UserListMapper2
import app.user.data.UserMapper
import app.user.repository.UserPersonalizationRepositoryImpl
import backend.CotoBackend
import category.mapper.CategoryListMapper
import category.mapper.SubCategoryMapper
import com.zalroria.coto.apis.user.main.userinfo.domain.models.ConnectionStatus
import com.zalroria.coto.apis.user.main.userinfo.domain.models.UserConnectionListResponse
import com.zalroria.coto.apis.user.main.userinfo.domain.models.UserConnectionRequestParams
import com.zalroria.coto.domain.models.user.ConnectionType
import feed.signedInRetrofit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import welbevo.UserRemoteProvider

/** Connect, accept, reject, withdraw and disconnect through the use cases, against the backend replacement. */
class ConnectionRequestsTest {
    private val backend = CotoBackend().start()
    /**
     * addSignedInUser returns a pair: first is used below as the user's id, and second as the
     * token for the signed-in client.
     */
    private val eve = backend.addSignedInUser("eve", "SUCCESS")
    private val bob = backend.addSignedInUser("bob", "SUCCESS")

    @After
    fun stop() = backend.stop()

    /**
     * Builds the repository from its data source, dispatchers, user mapping chain and connection
     * mapper. Only the token decides which user the backend sees.
     */
    private fun repository(token: String): UserPersonalizationRepositoryImpl {
        val api = signedInRetrofit(backend.url, token).create(UserConnectionApi::class.java)
        return UserPersonalizationRepositoryImpl(
            UserPersonalizationDataSourceImpl(api), CoroutineDispatcherProviderImpl(),
            UserRemoteProvider(UserListMapper2(UserMapper(CategoryListMapper(SubCategoryMapper())))), UserConnectionMapper()
        )
    }

    /**
     * Unwraps the page with casts, so a Failure result surfaces as a ClassCastException rather
     * than an assertion message.
     */
    private suspend fun list(repository: UserPersonalizationRepositoryImpl, userId: String, status: ConnectionStatus) =
        ((FetchUserConnectionsPage(repository).fetch(UserConnectionRequestParams(userId, connectionStatus = status))
            as Result2.Success<*>).value as UserConnectionListResponse)

    @Test
    fun requestsMoveBetweenTheTabs() = runBlocking {
        val asEve = repository(eve.second)
        val asBob = repository(bob.second)

        // After this call, bob shows up in the sender's SENT list as REQUESTED. The reply's own
        // success flag is checked too, not just the Success wrapper.
        assertTrue((FetchUserConnectionAlt(asEve).fetch(bob.first) as Result2.Success).value.success)
        // The same request appears from both sides: in the sender's SENT list and in the
        // receiver's RECEIVED list.
        val sent = list(asEve, eve.first, ConnectionStatus.SENT)
        assertEquals(listOf(bob.first to ConnectionType.REQUESTED), sent.connections.map { it.id to it.connectionStatus })
        assertEquals(listOf(eve.first), list(asBob, bob.first, ConnectionStatus.RECEIVED).connections.map { it.id })

        // Rejected, then sent again and withdrawn: nothing is left open.
        assertTrue(FetchUserConnectionSecondary(asBob).fetch(eve.first) is Result2.Success)
        assertTrue(FetchUserConnectionAlt(asEve).fetch(bob.first) is Result2.Success)
        // Called by the sender on the resent request, which leaves the receiver's receivedCount at
        // 0, as checked next.
        assertTrue(FetchUserConnectionQuaternary(asEve).fetch(bob.first) is Result2.Success)
        assertEquals(0, list(asBob, bob.first, ConnectionStatus.RECEIVED).receivedCount)
        // Accepting a request that is no longer there fails.
        assertTrue(FetchUserConnection(asBob).fetch(eve.first) is Result2.Failure)

        // The request is resent with its result unchecked; the accept that follows only succeeds
        // if it reached the backend.
        FetchUserConnectionAlt(asEve).fetch(bob.first)
        assertTrue(FetchUserConnection(asBob).fetch(eve.first) is Result2.Success)
        val connected = list(asEve, eve.first, ConnectionStatus.CONNECTED)
        assertEquals(listOf(bob.first to ConnectionType.CONNECTED), connected.connections.map { it.id to it.connectionStatus })
        // connectedCount counts the single accepted connection.
        assertEquals(1, connected.connectedCount)

        // Called from the receiver's side, it empties the sender's CONNECTED list, so the
        // connection is gone for both users.
        assertTrue(FetchUserConnectionTertiary(asBob).fetch(eve.first) is Result2.Success)
        assertEquals(0, list(asEve, eve.first, ConnectionStatus.CONNECTED).connections.size)
    }
}
