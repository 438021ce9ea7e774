/*
 * Searches a user's connections by name through SearchUserConnectionsPagingSource over the account
 * graph's user repository, against its backend replacement. The test signs the owner in by storing
 * its token in graph.tokenStore and links three users to the owner in both directions. It also
 * adds one more user whose name matches but who has no link, so a single query shows both the name
 * match and the limit to connections.
 */
package app.community

import account.AccountGraph
import android.app.Application
import androidx.paging.PagingSource
import androidx.test.core.app.ApplicationProvider
import app.user.paging.SearchUserConnectionsPagingSource
import com.zalroria.coto.apis.user.main.userinfo.domain.models.QueryParams
import com.zalroria.coto.domain.models.user.User
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import user.connection.usecase.ConnectionListHolder

/** Create a community, first step: the owner's connections are searched by name (search/connection). */
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class CommunityConnectionsSearchTest {
    private val graph = AccountGraph(ApplicationProvider.getApplicationContext())

    @After
    fun stop() = graph.stop()

    /**
     * Loads one refresh page of up to 10 results with no key. Any error handed to the callback is
     * rethrown, and the cast fails on any result other than a Page, so a failed load fails the
     * test.
     */
    private fun search(query: String): List<String> = runBlocking {
        val page = SearchUserConnectionsPagingSource(ConnectionListHolder(graph.userRepository), QueryParams(query = query)) { throw it }
            .load(PagingSource.LoadParams.Refresh(null, 10, false)) as PagingSource.LoadResult.Page<String, User>
        page.data.map { it.userName }
    }

    @Test
    fun connectionsAreSearchedByName() {
        val (owner, token, _) = graph.backend.addSignedInUser("olga", "SUCCESS")
        graph.tokenStore.setToken(token)
        for (name in listOf("frida", "fred", "max")) {
            val friend = graph.backend.addSignedInUser(name, "SUCCESS").first
            // A connection is stored as two directed pairs: owner to friend and friend to owner.
            graph.backend.connect.connections += owner to friend
            graph.backend.connect.connections += friend to owner
        }
        // franz matches "fr" but has no connection, so the expected result stays frida and fred;
        // max matches neither query.
        graph.backend.addSignedInUser("franz", "SUCCESS")
        assertEquals(listOf("frida", "fred"), search("fr"))
        assertEquals(emptyList<String>(), search("zz"))
    }
}
