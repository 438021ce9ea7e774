/*
 * Reports a post, taking the community and post ids from the param and sending the caller-built
 * JsonObject body unchanged to reportPost.
 */
package app.post.network

import com.zalroria.coto.apis.post.domain.models.ReportPostParam
import com.google.gson.JsonObject

class ReportPostContinuation(
    val source: PostPersonalizationNetworkDataSourceImpl,
    val param: ReportPostParam,
    val body: JsonObject,
) {

    suspend fun invokeSuspend() = with(source.postPersonalizationApi) {
        reportPost(communityId = param.communityId, postid = param.postId, body = body)
    }
}
