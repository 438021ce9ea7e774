/*
 * Declares the Retrofit endpoints for the contacts feature: two paged reads and three POSTs. Each
 * is a suspend function that returns Response, so status codes and error bodies reach the caller
 * instead of being thrown. The network data source wraps every call.
 */
package app.contacts

import com.zalroria.coto.apis.contacts.main.data.network.models.ConnectMultipleUsersRequest
import com.zalroria.coto.apis.contacts.main.data.network.models.ContactInvitiesResponseDto
import com.zalroria.coto.apis.contacts.main.data.network.models.ContactRequestBody
import com.zalroria.coto.apis.contacts.main.data.network.models.ContactSuccessResponseDto
import com.zalroria.coto.data.models.user.UserListResponseDto
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

public interface ContactsApi {
    /**
     * Paging uses a limit and an opaque pageCursor. Both are non-null, so they are always sent as
     * query parameters.
     */
    @GET("apis/users/contacts/platform_users")
    public suspend fun getPlatformUsers(@Query("limit") limit: Int, @Query("pageCursor") pageCursor: String): Response<UserListResponseDto>

    @GET("apis/users/contacts/invities")
    public suspend fun getContactInvites(@Query("limit") limit: Int, @Query("pageCursor") pageCursor: String): Response<ContactInvitiesResponseDto>

    @POST("apis/users/contacts/connectBulk")
    public suspend fun connectUserContactsBulk(): Response<ContactSuccessResponseDto>

    /**
     * userId fills the path segment, so the same ConnectMultipleUsersRequest goes to a different
     * URL for each user.
     */
    @POST("apis/users/{userId}/connectBulk")
    public suspend fun connectMultipleUsers(@Path("userId") userId: String, @Body connectMultipleUsersRequest: ConnectMultipleUsersRequest): Response<ContactSuccessResponseDto>

    @POST("apis/users/contacts")
    public suspend fun syncContacts(@Body contacts: ContactRequestBody): Response<ContactSuccessResponseDto>
}
