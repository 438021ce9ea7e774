package app.content.di

import app.post.mapper.EmbedMapper
import app.user.data.UserMapper
import javax.inject.Inject

/** Holds the embed and user mappers used by content moderation mapping. */
class CommunityFeedMapper @Inject constructor(
    val embedMapper: EmbedMapper,
    val userMapper: UserMapper
)
