/*
 * Reports a comment: only commentId is read from the param, and the caller-built JsonObject body
 * goes unchanged to reportComment.
 */
package app.post.network

import com.zalroria.coto.apis.post.domain.models.ReportCommentParam
import com.google.gson.JsonObject

class ReportCommentContinuation(
    val source: PostPersonalizationNetworkDataSourceImpl,
    val param: ReportCommentParam,
    val body: JsonObject,
) {

    suspend fun invokeSuspend() = with(source.postPersonalizationApi) {
        reportComment(commentId  = param.commentId, body =  body)
    }
}
