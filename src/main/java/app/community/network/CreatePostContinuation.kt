/*
 * Turns CreatePostRequestParams into a CreatePostRequestBody and sends it with
 * communityApi.createPost for the params' community.
 */
package app.community.network

import com.zalroria.coto.apis.community.main.data.network.models.CreatePostRequestBody
import com.zalroria.coto.apis.community.main.domain.models.CreatePostRequestParams

/**
 * communityId is passed beside the body, not inside it. The other listed fields are copied
 * one-to-one, so a params field that is not listed here is not sent.
 */
internal suspend fun CommunityNetworkDataSourceImpl.createPost(createPostParams: CreatePostRequestParams) =
    communityApi.createPost(
        communityId = createPostParams.communityId,
        body = CreatePostRequestBody(
            title = createPostParams.title,
            description = createPostParams.description,
            textReadable = createPostParams.textReadable,
            kind = createPostParams.kind,
            channelId = createPostParams.channelId,
            assetIds = createPostParams.assetIds,
            embeds = createPostParams.embeds
        )
    )
