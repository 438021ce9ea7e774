/*
 * Declares the contact network operations. Every call is a suspend function that returns a Result2
 * instead of a bare value. getUserList and getInvitations page their results with a limit and a
 * nullable page string. inviteContact takes nullable name, phone number and email, and returns the
 * same UserListResponse type that getUserList returns.
 */
package app.contacts.api

import app.core.result.Result2
import com.zalroria.coto.apis.contacts.main.data.network.models.ConnectMultipleUsersRequest
import com.zalroria.coto.apis.contacts.main.domain.models.ContactInvitiesResponse
import com.zalroria.coto.apis.contacts.main.domain.models.ContactItem
import com.zalroria.coto.apis.contacts.main.domain.models.ContactSuccessResponse
import com.zalroria.coto.apis.user.main.userinfo.domain.models.UserListResponse

interface ContactsApi {

    suspend fun connectUsers(
        user: String,
        multipleUserRequest: ConnectMultipleUsersRequest,
    ): Result2<ContactSuccessResponse>

    suspend fun getUserList(
        limit: Int,
        page: String?,
    ): Result2<UserListResponse>

    suspend fun acceptAllInvites(): Result2<ContactSuccessResponse>

    suspend fun removeContact(nodeId: String): Result2<ContactSuccessResponse>


    suspend fun getInvitations(
        limit: Int,
        page: String?,
    ): Result2<ContactInvitiesResponse>

    suspend fun syncContacts(items: List<ContactItem>): Result2<ContactSuccessResponse>

    suspend fun inviteContact(limit: Int, name: String?, phoneNumber: String?, email: String?): Result2<UserListResponse>
}
