/*
 * Passes the caller-built notification body unchanged to
 * communityApi.sendCommunityOwnerNotification and returns its result.
 */
package app.community.network

import com.zalroria.coto.apis.community.main.data.network.models.SendCommunityOwnerNotificationRequestBody

internal suspend fun CommunityNetworkDataSourceImpl.sendCommunityOwnerNotification(notificationBody: SendCommunityOwnerNotificationRequestBody)
    = communityApi.sendCommunityOwnerNotification(notificationBody)
