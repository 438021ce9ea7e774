/*
 * Implements the contacts API on top of a network data source. Each method makes one data-source
 * call. A Failure is returned with its error unchanged, and a Success has its DTO turned into a
 * domain model, either by an injected mapper or by mapping inline. Only connectUsers switches to
 * the IO dispatcher; the other methods run in the caller's coroutine context. No mutable state is
 * shared between methods, so they can be called in any order.
 */
package app.contacts.data

import app.contacts.ContactsNetworkDataSource
import app.contacts.api.ContactsApi
import app.contacts2.ContactSuccessMapper
import app.contacts2.ProviderHolder
import app.contacts2.StatelessProvider
import app.core.dispatcher.CoroutineDispatcherProvider2
import app.core.result.Result2
import com.zalroria.coto.apis.contacts.main.data.network.models.ConnectMultipleUsersRequest
import com.zalroria.coto.apis.contacts.main.data.network.models.ContactInvitiesResponseDto
import com.zalroria.coto.apis.contacts.main.data.network.models.toDto
import com.zalroria.coto.apis.contacts.main.domain.models.ContactInvitae
import com.zalroria.coto.apis.contacts.main.domain.models.ContactInvitiesResponse
import com.zalroria.coto.apis.contacts.main.domain.models.ContactItem
import com.zalroria.coto.apis.contacts.main.domain.models.ContactSuccessResponse
import com.zalroria.coto.apis.user.main.userinfo.domain.models.UserListResponse
import kotlinx.coroutines.withContext
import timber.log.Timber
import javax.inject.Inject
import welbevo.UserListResponseMapper

class ContactNetworkRepositoryImpl @Inject constructor(
    private val dispatcherProvider: CoroutineDispatcherProvider2,
    private val contactsNetworkDataSource: ContactsNetworkDataSource,
    private val contactSuccessMapper: ContactSuccessMapper,
    private val contactDisableMapper: StatelessProvider,
    private val contactInvitesMapper: ProviderHolder,
    private val userListMapper: UserListResponseMapper
) : ContactsApi {
    override suspend fun connectUsers(userId: String, request: ConnectMultipleUsersRequest): Result2<ContactSuccessResponse> {
        // Both the network call and the mapping run inside the IO dispatcher context, and the
        // Result2 produced by the when expression becomes the value of withContext.
        return withContext(dispatcherProvider.io){
            Timber.i("connect bulk")
            // A Failure is wrapped again with the same error, so the caller sees the data source's
            // error as it was.
            when (val response = contactsNetworkDataSource.connectMultipleUsers(userId, request)) {
                is Result2.Failure -> Result2.failure(response.error)
                is Result2.Success -> {
                    val mapped = contactSuccessMapper.toDomain(response.value)
                    Result2.Success(mapped)
                }
            }
        }
    }

    override suspend fun getUserList(page: Int, query: String?): Result2<UserListResponse> {
        Timber.i("getPlatformUsers")
        // A null query is sent as an empty string, so the data source receives the same value for
        // a missing query and an empty one.
        when (val response = contactsNetworkDataSource.getPlatformUsers(page, query ?: "")) {
            is Result2.Failure -> return Result2.failure(response.error)
            is Result2.Success -> {
                val mapped = userListMapper.toUserListResponse(response.value)
                return Result2.Success(mapped)
            }
        }
    }

    override suspend fun acceptAllInvites(): Result2<ContactSuccessResponse> {
        Timber.i("userContactConnectBulk")
        // There are no parameters, so the data source call alone decides which invites are
        // accepted, and its response goes through the same success mapper as connectUsers.
        when (val response = contactsNetworkDataSource.connectUserContactsBulk()) {
            is Result2.Failure -> return Result2.failure(response.error)
            is Result2.Success -> {
                val mapped = contactSuccessMapper.toDomain(response.value)
                return Result2.Success(mapped)
            }
        }
    }

    override suspend fun getInvitations(page: Int, query: String?): Result2<ContactInvitiesResponse> {
        Timber.i("getContactInvites")
        when (val response =
            contactsNetworkDataSource.getContactInvites(page, query ?: "")) {
            is Result2.Failure -> return Result2.failure(response.error)
            is Result2.Success -> {
                val dto: ContactInvitiesResponseDto = response.value
                // Every nullable DTO field gets a default: strings become empty, numbers become
                // zero, isInviteDisabled becomes false, and a null users list becomes an empty
                // list; for example, a response with only id "x" set gives currentPage 0 and no
                // users.
                val mapped = ContactInvitiesResponse(
                    id = dto.id ?: "",
                    type = dto.type ?: "",
                    totalPageCount = dto.totalPageCount ?: 0,
                    currentPage = dto.currentPage ?: 0,
                    prevPage = dto.prevPage ?: 0,
                    nextPage = dto.nextPage ?: 0,
                    prevPageCursor = dto.prevPageCursor ?: "",
                    nextPageCursor = dto.nextPageCursor ?: "",
                    users = dto.users?.map { userDto ->
                        ContactInvitae(
                            id = userDto.id ?: "",
                            userId = userDto.userId ?: "",
                            contactNumber = userDto.contactNumber ?: "",
                            countryCode = userDto.countryCode ?: 0,
                            contactName = userDto.contactName ?: "",
                            isInviteDisabled = userDto.isInviteDisabled ?: false,
                            createdAt = userDto.createdAt ?: "",
                            updatedAt = userDto.updatedAt ?: ""
                        )
                    } ?: emptyList()
                )
                return Result2.Success(mapped)
            }
        }
    }

    override suspend fun removeContact(contactId: String): Result2<ContactSuccessResponse> {
        Timber.i("disableInvite")
        when (val response = contactsNetworkDataSource.disableInvite(contactId)) {
            is Result2.Failure -> return Result2.failure(response.error)
            is Result2.Success -> {
                val dto = response.value
                // Success is true when either field reports it: success null with status "success"
                // gives true, while success false with status "error" gives false.
                val mapped = ContactSuccessResponse(
                    success = dto.success == true || dto.status == "success"
                )
                return Result2.Success(mapped)
            }
        }
    }

    override suspend fun inviteContact(page: Int, query: String?, country: String?, number: String?): Result2<UserListResponse> {
        // Unlike getUserList, a null query, country or number is passed to the data source as it
        // is, and the response goes through the same user list mapper.
        when (val response = contactsNetworkDataSource.searchContacts(page, query, country, number)) {
            is Result2.Failure -> return Result2.failure(response.error)
            is Result2.Success -> {
                val mapped = userListMapper.toUserListResponse(response.value)
                return Result2.Success(mapped)
            }
        }
    }

    override suspend fun syncContacts(
        contacts: List<ContactItem>,
    ): Result2<ContactSuccessResponse> {
        Timber.i("Mapping contacts to be sent via API")
        // Each ContactItem is converted with toDto, and the results are copied into a new
        // ArrayList for the data source call; an empty contacts list still makes the call.
        val dtoList = contacts.map { it.toDto() }
        when (val response = contactsNetworkDataSource.syncContacts(ArrayList(dtoList))) {
            is Result2.Failure -> return Result2.failure(response.error)
            is Result2.Success -> {
                val mapped = contactSuccessMapper.toDomain(response.value)
                return Result2.Success(mapped)
            }
        }
    }
}
