/*
 * Implements the notification calls of CommunityApi, switching each to the IO dispatcher from the
 * injected provider. Most calls build a new continuation object over the data source for the
 * request, run it as the apiCall of safeApiCall with the matching error mapper and no headers
 * handler, and return the Result2 that comes back. The paged listing also fills missing fields
 * with defaults and converts each item through the injected item mapper. getFeed differs by
 * handing the whole repository to an unread-count continuation and returning that result without
 * safeApiCall.
 */
package app.inappnotification

import app.core.dispatcher.CoroutineDispatcherProvider2
import app.core.result.Result2
import app.inappnotification.mapping.InAppNotificationItemMapperHolder
import app.inappnotification.mapping.NotificationPayloadDefaults
import app.network.safeApiCall
import app.notification.data.AnchorNotificationContinuation
import app.notification.data.AnchorNotificationErrorMapper
import app.notification.data.DeactivateNotificationContinuation
import app.notification.data.DeactivateNotificationErrorMapper
import app.notification.data.GetAllUserNotificationsContinuation
import app.notification.data.GetAllUserNotificationsErrorMapper
import app.notification.data.InAppNotificationDataSource
import app.notification.data.MarkNotificationReadStatusContinuation
import app.notification.data.MarkNotificationReadStatusErrorMapper
import drasarel.CommunityApi
import com.zalroria.coto.apis.inappnotification.domain.models.InAppNotificationResponse
import javax.inject.Inject
import kotlinx.coroutines.withContext

class InAppNotificationRepositoryImpl @Inject constructor(
    private val dispatcherProvider: CoroutineDispatcherProvider2,
    internal val api: InAppNotificationDataSource,
    private val dtoMapper: InAppNotificationItemMapperHolder,
    private val errorMapper: NotificationPayloadDefaults,
) : CommunityApi {
    override suspend fun deactivateNotification(notificationId: Int): Result2<Unit> =
        withContext(dispatcherProvider.io) {
            // The continuation is created inside the apiCall lambda, so each call gets a fresh one
            // bound to the requested id; the error mapper is passed by position between the named
            // arguments.
            safeApiCall(
                apiCall = {
                    DeactivateNotificationContinuation(
                        api = api,
                        notificationId =notificationId
                    ).invoke()
                },
                DeactivateNotificationErrorMapper,
                headersHandler = null
            )
        }

    override suspend fun markNotificationReadStatus(notificationId: Int): Result2<Unit> =
        withContext(dispatcherProvider.io) {
            safeApiCall(
                apiCall = {
                    MarkNotificationReadStatusContinuation(
                        api,
                        notificationId = notificationId
                    ).invoke()
                },
                MarkNotificationReadStatusErrorMapper,
                headersHandler = null
            )
        }

    override suspend fun getFeed(userId: String): Result2<Int?> =
        withContext(dispatcherProvider.io) {
            // Nothing wraps this call in safeApiCall here, so the continuation's result is
            // returned unchanged.
            UnreadNotificationCountContinuation(this@InAppNotificationRepositoryImpl, userId = userId).invoke(
            )
        }

    /**
     * Same pattern as the calls above, but the request is keyed by user id rather than
     * notification id.
     */
    override suspend fun anchorNotification(userId: String): Result2<Unit> =
        withContext(dispatcherProvider.io) {
            safeApiCall(
                apiCall = {
                    AnchorNotificationContinuation(
                        api,
                        userId = userId
                    ).invoke()
                },
                AnchorNotificationErrorMapper,
                headersHandler = null
            )
        }

    override suspend fun getAllUserNotifications(
        pageSize: Int,
        userId: String,
        pageCursor: String?
    ): Result2<InAppNotificationResponse> = withContext(dispatcherProvider.io) {
        // The when covers both Result2 cases; a failure is rebuilt through Result2.failure with
        // the same error so it fits the new response type instead of the raw page type.
        return@withContext when (val it = safeApiCall(
            apiCall = {
                GetAllUserNotificationsContinuation(
                    api,
                    userId = userId,
                    pageCursor = pageCursor,
                    pageSize = pageSize
                ).invoke()
            },
            GetAllUserNotificationsErrorMapper,
            headersHandler = null
        )) {
            is Result2.Success -> {
                val data = it.value
                // Nulls become neutral values: a page with only data and nextPageCursor set yields
                // totalPageCount, currentPage, prevPage and nextPage of 0, prevPageCursor of "",
                // and one mapped item per entry; a null list becomes empty.
                val response = InAppNotificationResponse(
                    totalPageCount = data.totalPageCount ?: 0,
                    currentPage = data.currentPage ?: 0,
                    prevPage = data.prevPage ?: 0,
                    nextPage = data.nextPage ?: 0,
                    prevPageCursor = data.prevPageCursor ?: "",
                    nextPageCursor = data.nextPageCursor ?: "",
                    data = data.data?.map { dtoMapper.itemMapper.invoke(it) } ?: emptyList()
                )
                Result2.Success(response)
            }
            is Result2.Failure -> Result2.failure(it.error)
        }
    }
}
