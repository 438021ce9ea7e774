/*
 * Implements the contacts data source by delegating each method to a single call on ContactsApi or
 * SearchApi. Each call is wrapped in safeApiCall, which yields a Result2 from the
 * Response-returning lambda. No state is kept between calls, and the two injected APIs are only
 * read.
 */
package app.contacts

import com.zalroria.coto.apis.contacts.main.data.network.models.ConnectMultipleUsersRequest
import com.zalroria.coto.apis.contacts.main.data.network.models.ContactInvitiesResponseDto
import com.zalroria.coto.apis.contacts.main.data.network.models.ContactItemDto
import com.zalroria.coto.apis.contacts.main.data.network.models.ContactRequestBody
import com.zalroria.coto.apis.contacts.main.data.network.models.ContactSuccessResponseDto
import com.zalroria.coto.data.models.user.UserListResponseDto
import app.core.result.Result2
import app.network.safeApiCall
import data.remote.SearchApi
import javax.inject.Inject

class ContactsNetworkDataSourceImpl @Inject constructor(
    private val contactsApi: ContactsApi,
    private val searchApi: SearchApi,
) : ContactsNetworkDataSource {
    /**
     * The request is passed as a lambda, so safeApiCall controls when it runs. The Exception
     * constructor reference and null go in as the last two arguments, the same in every method.
     */
    override suspend fun getPlatformUsers(limit: Int, pageCursor: String): Result2<UserListResponseDto> =
        safeApiCall({ contactsApi.getPlatformUsers(limit, pageCursor) }, ::Exception, null)

    /**
     * This goes through SearchApi because ContactsApi declares no endpoint for disabling invites.
     */
    override suspend fun disableInvite(inviteId: String): Result2<ContactSuccessResponseDto> =
        safeApiCall({ searchApi.disableContactInvite(inviteId) }, ::Exception, null)

    override suspend fun getContactInvites(limit: Int, pageCursor: String): Result2<ContactInvitiesResponseDto> =
        safeApiCall({ contactsApi.getContactInvites(limit, pageCursor) }, ::Exception, null)

    override suspend fun connectUserContactsBulk(): Result2<ContactSuccessResponseDto> =
        safeApiCall({ contactsApi.connectUserContactsBulk() }, ::Exception, null)

    override suspend fun connectMultipleUsers(
        userId: String,
        connectMultipleUsersRequest: ConnectMultipleUsersRequest,
    ): Result2<ContactSuccessResponseDto> =
        safeApiCall({ contactsApi.connectMultipleUsers(userId, connectMultipleUsersRequest) }, ::Exception, null)

    /**
     * The list is wrapped in ContactRequestBody because the endpoint takes a single body object.
     */
    override suspend fun syncContacts(contacts: ArrayList<ContactItemDto>): Result2<ContactSuccessResponseDto> =
        safeApiCall({ contactsApi.syncContacts(ContactRequestBody(contacts)) }, ::Exception, null)

    override suspend fun searchContacts(
        limit: Int,
        keyword: String?,
        scope: String?,
        pageCursor: String?,
    ): Result2<UserListResponseDto> =
        safeApiCall({ searchApi.searchContacts(keyword ?: "", scope ?: "", limit, pageCursor) }, ::Exception, null)
}
