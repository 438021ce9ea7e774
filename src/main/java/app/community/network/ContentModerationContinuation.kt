/*
 * Reads one page of content reports for a community through the moderation API property.
 */
package app.community.network

suspend fun ContentModerationContinuation(
    dataSource: CommunityPersonalizationDataSourceImpl,
    communityId: String,
    pageCursor: String
) = dataSource.communityPixelApi.fetchContentReports(communityId, pageCursor)
