/*
 * Builds a CreateCommunityRequestBody from the given fields and sends it to
 * communityApi.createCommunity, returning that call's result.
 */
package app.community.network

import com.zalroria.coto.apis.community.main.domain.models.CreateCommunityRequestBody

/**
 * Arguments are matched by name, and coverImageUrl goes into coverImage.
 */
internal suspend fun CommunityNetworkDataSourceImpl.createCommunity(
    name: String,
    description: String,
    kind: String,
    title: String,
    tags: List<String>,
    coverImageUrl: String
) = communityApi.createCommunity(
    body = CreateCommunityRequestBody(
        title = title,
        coverImage = coverImageUrl,
        kind = kind,
        tags = tags,
        description = description,
        name = name,
    )
)
