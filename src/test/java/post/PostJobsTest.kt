/*
 * Runs post use cases against a backend started in each test instance and reached at backend.url:
 * the instance signs up a user, adds a post under c1 and wires one
 * PostPersonalizationNetworkRepository over Retrofit APIs built with that user's second value.
 * Each test calls use cases on the repository, then reads back the post or its comments through
 * post() and comments() to see what the backend stored. JUnit makes a new instance per test and
 * the @After method stops the backend, so every test starts from a fresh backend.
 */
package post

import app.core.dispatcher.CoroutineDispatcherProviderImpl
import app.core.result.Result2
import app.post.mapper.AssetMapper
import app.post.mapper.CommentMapper
import app.post.mapper.EmbedMapper
import app.post.mapper.PostMapper
import app.post.network.LikesOfPostApi
import app.post.network.LikesOfPostDataSourceImpl
import app.post.network.PostFrontEndApi
import app.post.network.PostPersonalizationApi
import app.post.network.PostPersonalizationNetworkDataSourceImpl
import app.post.repository.LikesOfPostRepositoryImpl
import app.post.repository.PostPersonalizationNetworkRepository
import app.post.repository.ReportCommentCoroutine
import app.post.repository.ReportPostCoroutine
import app.injection.DependencyHolder
import app.report.mapper.MapperHolder
import app.report.mapper.PostCommentMapperHolder
import app.report.mapper.PostReportMapper
import app.report.mapper.PostStatusMapper
import app.reports.mapper.ReportResponseMapper
import app.reports.mapper.ShareLinkMapper
import app.user.data.UserMapper
import backend.CotoBackend
import category.mapper.CategoryListMapper
import category.mapper.CategoryMapper
import category.mapper.SubCategoryMapper
import com.google.gson.JsonObject
import com.zalroria.coto.apis.post.domain.models.AddPostCommentParam
import com.zalroria.coto.apis.post.domain.models.AddPostCommentRequest
import com.zalroria.coto.apis.post.domain.models.GetPostCommentsParam
import com.zalroria.coto.apis.post.domain.models.LikeOrUnlikeCommentParam
import com.zalroria.coto.apis.post.domain.models.LikeOrUnlikePostParam
import com.zalroria.coto.apis.post.domain.models.PostComments
import com.zalroria.coto.apis.post.domain.models.ReportCommentParam
import com.zalroria.coto.apis.post.domain.models.ReportPostParam
import com.zalroria.coto.domain.models.likesofpost.LikesOfPostQueryParams
import com.zalroria.coto.domain.models.post.Post
import app.report.ReportReason
import community.mapping.AvailabilityMapper
import community.mapping.ChannelMapper
import community.mapping.ChannelTypeMapper
import community.mapping.CommunityMapper
import community.mapping.JoiningTypeMapper
import feed.signedInRetrofit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import report.mapping.ReportReasonListMapper
import report.mapping.ReportReasonMapper
import usecase2.FlowCursorUseCase

/** Post details, likes, who liked, comments, delete and report, against the backend replacement. */
class PostJobsTest {
    /**
     * Property initialisers run in order: the backend starts before the user and the post are
     * added to it.
     */
    private val backend = CotoBackend().start()
    private val user = backend.addSignedInUser("eve", "SUCCESS")
    /**
     * The post's id is read from the JSON the backend returns for the added post.
     */
    private val postId = backend.posts.addPost(user.first, "c1", JsonObject().apply { addProperty("title", "hello") })["id"].asString

    @After
    fun stop() = backend.stop()

    private fun <T> api(type: Class<T>): T {
        // Each API comes from a fresh Retrofit bound to the backend's url and carrying the
        // signed-in user's second value.
        return signedInRetrofit(backend.url, user.second).create(type)
    }

    private val dispatchers = CoroutineDispatcherProviderImpl()
    private val userMapper = UserMapper(CategoryListMapper(SubCategoryMapper()))
    /**
     * The cursor use case always answers with the signed-in user's id, so use cases that need the
     * current user act as that user.
     */
    private val userId = object : FlowCursorUseCase {
        override suspend fun invoke(): Result2<String> = Result2.Success(user.first)
    }
    /**
     * The comment mapper is built once and shared by the comment holder, the repository and the
     * post mapper.
     */
    private val repository = run {
        val communityMapper = CommunityMapper(AvailabilityMapper(), CategoryMapper(SubCategoryMapper()), JoiningTypeMapper(), userMapper,
            ChannelMapper(ChannelTypeMapper()), SubCategoryMapper())
        val commentMapper = CommentMapper(EmbedMapper(), userMapper)
        PostPersonalizationNetworkRepository(
            PostPersonalizationNetworkDataSourceImpl(api(PostPersonalizationApi::class.java), api(PostFrontEndApi::class.java)),
            dispatchers, MapperHolder(), PostStatusMapper(), ReportReasonListMapper(ReportReasonMapper()), PostCommentMapperHolder(commentMapper),
            ShareLinkMapper(), PostReportMapper(userMapper, ReportReasonMapper()), ReportResponseMapper(userMapper, ReportReasonMapper()),
            commentMapper, PostMapper(AssetMapper(), EmbedMapper(), communityMapper, commentMapper, userMapper),
        )
    }

    /**
     * The post is read back through its use case after each change, so every check reflects what
     * the backend holds.
     */
    private suspend fun post() = GetPostUseCase(repository).getPost(postId)

    /**
     * The cast makes a Failure throw ClassCastException, which fails the test.
     */
    private suspend fun comments() =
        (GetPostCommentsInvoke2(GetPostCommentsUseCase(dispatchers, userId, repository), GetPostCommentsParam("c1", "", postId)).invoke()
            as Result2.Success<PostComments>).value.comments

    @Test
    fun likeAndUnlikeAPostAndAComment() = runBlocking {
        // The like is checked on the post read back afterwards, not through this call's result.
        CommentsRepositoryAccess(repository)(LikeOrUnlikePostParam("c1", postId, true))
        val liked = (post() as Result2.Success<Post>).value
        // Pairing the count with the current user's status checks both in one assertion.
        assertEquals(1 to true, liked.likeCount to liked.likeStatusOfCurrentUser)
        // Who liked goes through its own repository and API, and lists the one liker by user name.
        val likers = GetLikesOfPostInvoke2(
            GetLikesOfPostUseCase(dispatchers, userId, LikesOfPostRepositoryImpl(LikesOfPostDataSourceImpl(api(LikesOfPostApi::class.java)), dispatchers, DependencyHolder(userMapper))),
            LikesOfPostQueryParams("c1", postId),
        ).invoke()
        assertEquals(listOf("eve"), (likers as Result2.Success).value.users.map { it.userName })

        CommentsRepositoryAccess(repository)(LikeOrUnlikePostParam("c1", postId, false))
        // Unliking takes the count from 1 back to 0.
        assertEquals(0, (post() as Result2.Success<Post>).value.likeCount)

        PostRepositoryUseCase(repository)(AddPostCommentParam("c1", postId, AddPostCommentRequest("nice", "nice")))
        // single() fails if there is not exactly one comment, so the like goes to the comment just
        // added.
        PostRepositoryAccess(repository)(LikeOrUnlikeCommentParam(comments().single().id, true))
        assertEquals(listOf(1 to true), comments().map { it.likeCount to it.likeStatusOfCurrentUser })
    }

    @Test
    fun commentsAreAddedListedAndDeleted() = runBlocking {
        PostRepositoryUseCase(repository)(AddPostCommentParam("c1", postId, AddPostCommentRequest("first", "first")))
        PostRepositoryUseCase(repository)(AddPostCommentParam("c1", postId, AddPostCommentRequest("second", "second")))
        // Comments come back in the order they were added.
        assertEquals(listOf("first", "second"), comments().map { it.comment })
        // The post's comment count follows the two added comments.
        assertEquals(2, (post() as Result2.Success<Post>).value.commentCount)

        // Deleting the first comment by id leaves only the second.
        CommentRepositoryUseCase(repository)(comments().first().id)
        assertEquals(listOf("second"), comments().map { it.comment })
    }

    @Test
    fun aPostIsReportedWithAReasonAndDeleted() = runBlocking {
        // Casting to a generic Result2.Success type cannot be checked at run time, hence the
        // suppression.
        @Suppress("UNCHECKED_CAST")
        val reasons = (GetFeedUseCase(repository)() as Result2.Success<List<ReportReason>>).value
        // A report with the first reason's id succeeds, one with an empty reason id fails, and the
        // backend keeps exactly one report.
        assertTrue(ReportPostCoroutine(repository, ReportPostParam("c1", postId, reasons.first().id))() is Result2.Success)
        assertTrue(ReportPostCoroutine(repository, ReportPostParam("c1", postId, ""))() is Result2.Failure)
        assertEquals(1, backend.posts.reports.size)

        // Reading the post fails after ReactionRepositoryUseCase, which shows the post is gone.
        assertTrue(ReactionRepositoryUseCase(repository)("c1", postId) is Result2.Success)
        assertTrue(post() is Result2.Failure)
    }

    @Test
    fun aPostsShareLinkAndACommentReportedAndBlocked() = runBlocking {
        val link = FeedRepositoryUseCase(repository)(postId)
        // The share link ends with p/ followed by the post's id.
        assertTrue((link as Result2.Success).value.url.endsWith("p/$postId"))

        PostRepositoryUseCase(repository)(AddPostCommentParam("c1", postId, AddPostCommentRequest("rude", "rude")))
        val commentId = comments().single().id
        // Reporting with reason-1 succeeds for the comment just added.
        assertTrue(ReportCommentCoroutine(repository, ReportCommentParam(commentId, "reason-1"))() is Result2.Success)
        UserRepositoryUseCase(repository)(commentId)
        // After UserRepositoryUseCase with the comment's id, the comment no longer appears in the
        // listing.
        assertEquals(emptyList<String>(), comments().map { it.id })
    }
}
