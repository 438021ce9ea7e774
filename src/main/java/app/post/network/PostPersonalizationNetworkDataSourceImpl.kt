/*
 * Holds the two injected post APIs; the Continuation classes read postPersonalizationApi from it.
 */
package app.post.network

import javax.inject.Inject

class PostPersonalizationNetworkDataSourceImpl @Inject constructor(
    val postPersonalizationApi: PostPersonalizationApi,
    val postFrontEndApi: PostFrontEndApi,
) : PostPersonalizationDataSource

interface PostPersonalizationDataSource
