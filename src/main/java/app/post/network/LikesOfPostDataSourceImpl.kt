/*
 * Holds the injected LikesOfPostApi that GetLikesOfPostContinuation calls through.
 */
package app.post.network

import javax.inject.Inject

class LikesOfPostDataSourceImpl @Inject constructor(
    val homePersonalizationApi: LikesOfPostApi,
) : LikesOfPostDataSource

interface LikesOfPostDataSource
