/*
 * Puts the contacts network calls behind Result2, so callers work with Result2 values instead of
 * Retrofit Response objects. An implementation maps each method to one HTTP call.
 */
package app.contacts

import com.zalroria.coto.apis.contacts.main.data.network.models.ConnectMultipleUsersRequest
import com.zalroria.coto.apis.contacts.main.data.network.models.ContactInvitiesResponseDto
import com.zalroria.coto.apis.contacts.main.data.network.models.ContactItemDto
import com.zalroria.coto.apis.contacts.main.data.network.models.ContactSuccessResponseDto
import com.zalroria.coto.data.models.user.UserListResponseDto
import app.core.result.Result2

public interface ContactsNetworkDataSource {
    public suspend fun getPlatformUsers(limit: Int, pageCursor: String): Result2<UserListResponseDto>

    /**
     * This call has no counterpart in ContactsApi, unlike the others here.
     */
    public suspend fun disableInvite(inviteId: String): Result2<ContactSuccessResponseDto>

    public suspend fun getContactInvites(limit: Int, pageCursor: String): Result2<ContactInvitiesResponseDto>

    public suspend fun connectUserContactsBulk(): Result2<ContactSuccessResponseDto>

    public suspend fun connectMultipleUsers(userId: String, connectMultipleUsersRequest: ConnectMultipleUsersRequest): Result2<ContactSuccessResponseDto>

    /**
     * Takes the raw list; wrapping it in a request body is left to the implementation.
     */
    public suspend fun syncContacts(contacts: ArrayList<ContactItemDto>): Result2<ContactSuccessResponseDto>

    /**
     * Every parameter except limit may be null here, unlike the paged calls above, whose cursor is
     * required.
     */
    public suspend fun searchContacts(
        limit: Int,
        keyword: String?,
        scope: String?,
        pageCursor: String?,
    ): Result2<UserListResponseDto>
}
