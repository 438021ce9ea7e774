/*
 * Runs the connections search, my-network and invite paging sources against the backend
 * replacement, signed in as eve. The contacts helper uploads three address-book entries, of which
 * only "Ann" shares a number with a platform user. It also wires a contact repository to Retrofit
 * services signed in with eve's token. Each test loads a single refresh page of up to 10 items
 * from a data source and checks ids, statuses or invite flags. The search test also checks which
 * terms SearchValidator accepts.
 */
package connections2

import androidx.paging.PagingSource
import app.contacts.ContactsApi
import app.contacts.ContactsNetworkDataSourceImpl
import app.contacts.data.ContactNetworkRepositoryImpl
import app.contacts2.ContactSuccessMapper
import app.contacts2.DefaultProvider
import app.contacts2.ProviderHolder
import app.contacts2.StatelessProvider
import app.contacts3.ContactRepositoryHolder
import app.contacts3.ContactSyncUseCase
import app.contacts3.GetContactInvitesUseCase
import app.core.result.Result2
import contacts.network.paging.GetMyNetworkDataSource
import app.core.dispatcher.CoroutineDispatcherProviderImpl
import app.user.data.UserListMapper2
import app.user.data.UserMapper
import backend.CotoBackend
import category.mapper.CategoryListMapper
import category.mapper.SubCategoryMapper
import com.google.gson.JsonObject
import com.zalroria.coto.domain.models.user.ConnectionType
import data.remote.SearchApi
import feed.signedInRetrofit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import search.SearchValidator
import welbevo.UserListResponseMapper

/** Connections search and see-all lists over the uploaded contacts, against the backend replacement; and which terms are searched. */
class SearchConnectionDataSourceTest {
    /**
     * The backend is started per test instance and stopped in stop().
     */
    private val backend = CotoBackend().start()
    /**
     * addSignedInUser returns the user's id first and the session token second.
     */
    private val eve = backend.addSignedInUser("eve", "SUCCESS")
    private val ann = backend.addSignedInUser("ann", "SUCCESS")

    @After
    fun stop() = backend.stop()

    private fun contacts(): ContactNetworkRepositoryImpl {
        backend.users[ann.first]!!.addProperty("mobileNumber", "+15550100")
        // Only "Ann" carries the full number set on ann. "Anna" and "Bob" match no platform user
        // and stay invitees.
        backend.connect.contacts[eve.first] = listOf("Ann" to "+15550100", "Anna" to "5550101", "Bob" to "5550102").map { (name, number) ->
            JsonObject().apply { addProperty("contactName", name); addProperty("contactNumber", number) }
        }
        // The Retrofit instance sends eve's token, so the backend answers as her.
        val retrofit = signedInRetrofit(backend.url, eve.second)
        return ContactNetworkRepositoryImpl(
            CoroutineDispatcherProviderImpl(),
            ContactsNetworkDataSourceImpl(retrofit.create(ContactsApi::class.java), retrofit.create(SearchApi::class.java)),
            ContactSuccessMapper(), StatelessProvider(), ProviderHolder(DefaultProvider()),
            UserListResponseMapper(UserListMapper2(UserMapper(CategoryListMapper(SubCategoryMapper())))),
        )
    }

    @Test
    fun findsPlatformUsersAndInviteesByName() = runBlocking {
        val contacts = contacts()
        // "ann" matches Ann and Anna but not Bob. Ann comes back as ann's user id and Anna as a
        // contact id built from her number.
        val page = SearchConnectionDataSource("ann", ContactRepositoryHolder(contacts))
            .load(PagingSource.LoadParams.Refresh(null, 10, false)) as PagingSource.LoadResult.Page
        assertEquals(listOf(ann.first, "contact-5550101"), page.data.map { it.id })
        assertEquals(ConnectionType.NOT_CONNECTED, page.data[0].connectionStatus)
        assertEquals(listOf(false, true), page.data.map { it.isNonPlatformContact() })
        backend.sessions.remove(eve.second) // signed out: the search answers 401, an error the pager can retry
        assertTrue(SearchConnectionDataSource("ann", ContactRepositoryHolder(contacts)).load(PagingSource.LoadParams.Refresh(null, 10, false)) is PagingSource.LoadResult.Error)

        // " a " is rejected and "an" accepted.
        assertFalse(SearchValidator.isValidTerm(" a "))
        assertTrue(SearchValidator.isValidTerm("an"))
    }

    @Test
    fun seeAllListsMyNetworkAndInvitesUntilDismissed() = runBlocking {
        val contacts = contacts()
        val network = GetMyNetworkDataSource(ContactSyncUseCase(contacts))
            .load(PagingSource.LoadParams.Refresh(null, 10, false)) as PagingSource.LoadResult.Page
        // Only the contact matched to a platform user is in the network.
        assertEquals(listOf(ann.first), network.data.map { it.id })

        val invites = InviteToCotoDataSource(GetContactInvitesUseCase(contacts))
        // invitees() reloads on every call, so it reflects the removal made below.
        suspend fun invitees() = (invites.load(PagingSource.LoadParams.Refresh(null, 10, false)) as PagingSource.LoadResult.Page).data
        assertEquals(listOf("Anna" to false, "Bob" to false), invitees().map { it.contactName to it.isInviteDisabled })
        // Index 1 is Bob, and the cast fails if the removal returns anything but Success.
        assertTrue((contacts.removeContact(invitees()[1].id) as Result2.Success).value.success)
        // The removed contact stays in the list, but with its invite disabled.
        assertEquals(listOf("Anna" to false, "Bob" to true), invitees().map { it.contactName to it.isInviteDisabled })
    }
}
