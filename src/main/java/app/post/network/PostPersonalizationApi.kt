/*
 * Declares the Retrofit endpoints for acting on posts and comments: liking, commenting, deleting,
 * reporting, blocking, paging comments and listing report topics. Each suspending method returns
 * the raw Response, so status checks fall to callers; the Continuation classes in this package
 * reach these methods through PostPersonalizationNetworkDataSourceImpl.
 */
package app.post.network

import com.zalroria.coto.apis.post.data.network.models.DeleteCommentResponseDto
import com.zalroria.coto.apis.post.data.network.models.LikeOrUnlikeRequestBody
import com.zalroria.coto.apis.post.data.network.models.PostCommentsDto
import com.zalroria.coto.apis.post.data.network.models.PostReportResponseDto
import com.zalroria.coto.apis.post.data.network.models.PostStatusResponseDto
import com.zalroria.coto.apis.post.domain.models.AddPostCommentRequest
import com.zalroria.coto.apis.post.domain.models.BlockCommentRequestBody
import com.zalroria.coto.apis.post.domain.models.BlockPostRequestBody
import com.zalroria.coto.data.models.post.CommentDto
import com.zalroria.coto.data.models.report.ReportReasonDto
import com.zalroria.coto.data.models.report.ReportResponseDto
import com.google.gson.JsonObject
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface PostPersonalizationApi {

    @POST(value = "apis/communities/{communityId}/posts/{postid}/like")
    suspend fun likePost(
        @Path("communityId") communityId: String,
        @Path("postid") postid: String,
        @Body body: LikeOrUnlikeRequestBody
    ): Response<PostStatusResponseDto>

    /**
     * Liking and unliking share this POST; the LikeOrUnlikeRequestBody built from doLike tells
     * them apart.
     */
    @POST(value = "apis/comments/{commentId}/like")
    suspend fun likeComment(
        @Path("commentId") commentId: String,
        @Body body: LikeOrUnlikeRequestBody
    ): Response<PostStatusResponseDto>

    /**
     * The response body is parsed as a CommentDto.
     */
    @POST(value = "apis/communities/{communityId}/posts/{postId}/comment")
    suspend fun addComment(
        @Path("communityId") communityId: String,
        @Path("postId") postId: String,
        @Body addPostCommentRequest: AddPostCommentRequest,
    ): Response<CommentDto>

    /**
     * The Kotlin parameter is postId, but Retrofit matches the annotation name postid against the
     * template.
     */
    @DELETE(value = "apis/communities/{communityId}/posts/{postid}")
    suspend fun deletePost(
        @Path("communityId") communityId: String,
        @Path("postid") postId: String,
    ): Response<PostStatusResponseDto>

    /**
     * Deletes by comment id alone, with no community id, and parses DeleteCommentResponseDto
     * instead of the shared PostStatusResponseDto.
     */
    @DELETE(value = "apis/comments/{commentId}")
    suspend fun deleteComment(
        @Path("commentId") commentId: String
    ): Response<DeleteCommentResponseDto>

    /**
     * The body is a free-form JsonObject built by the caller, so whatever fields it holds are sent
     * as is.
     */
    @POST(value = "apis/communities/{communityId}/posts/{postid}/report")
    suspend fun reportPost(
        @Path("communityId") communityId: String,
        @Path("postid") postid: String,
        @Body body: JsonObject
    ): Response<PostReportResponseDto>

    /**
     * Both moderation endpoints take only an id in the body; Response<Unit> gives callers the
     * status but no parsed body.
     */
    @POST(value = "apis/moderation/blockPost")
    suspend fun blockPost(@Body body: BlockPostRequestBody): Response<Unit>

    @POST(value = "apis/moderation/blockComment")
    suspend fun blockComment(@Body body: BlockCommentRequestBody): Response<Unit>

    /**
     * Pages with pageCursor alone; unlike liked_by_users there is no limit parameter.
     */
    @GET(value = "apis/communities/{communityId}/posts/{postId}/all_comments")
    suspend fun getAllComments(
        @Path("communityId") communityId: String,
        @Path("postId") postId: String,
        @Query("pageCursor") pageCursor: String,
    ): Response<PostCommentsDto>

    /**
     * Takes the same free-form JsonObject body as reportPost but parses a ReportResponseDto.
     */
    @POST(value = "apis/comments/{commentId}/report")
    suspend fun reportComment(
        @Path("commentId") commentId: String,
        @Body body: JsonObject,
    ): Response<ReportResponseDto>

    /**
     * Takes no arguments and returns the body as a list of ReportReasonDto.
     */
    @GET(value = "apis/reports/reportable_topics")
    suspend fun getReportableTopics(): Response<List<ReportReasonDto>>
}
