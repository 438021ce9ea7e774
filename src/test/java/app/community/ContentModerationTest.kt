package app.community

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import app.community.usecase.CommunityMemberSource
import app.community.usecase.GetContentModerationUseCase
import app.feed.state.ContentModerationCardState
import app.feed.state.ReportedForTextPostCardState
import app.userlist.flow.ConnectionSession
import com.google.gson.JsonObject
import com.zalroria.coto.features.communityprofile.profilescreen.presentation.viewmodels.ContentModerationViewModelImpl
import com.zalroria.coto.presentation.general.models.State
import community.cards.EmbedContentMapper
import explore.ExploreGraph
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import moderation.ContentModerationResponseMapper
import moderation.ModerationRowItemMapper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Content moderation: the owner sees a reported post of the community with its report, and rejecting it removes the post. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ContentModerationTest {
    private val explore = ExploreGraph()
    private val graph = explore.graph

    @After
    fun stop() = graph.stop()

    @Test
    fun theOwnerSeesAReportedPostAndRejectsIt() {
        explore.signIn("olga")
        val community = explore.create("Runners", "sports", "running")
        val max = graph.backend.addSignedInUser("max", "SUCCESS").first
        val posts = graph.backend.posts
        val post = posts.addPost(max, community.id, JsonObject().apply { addProperty("title", "Buy cheap shoes") })
        posts.reports += JsonObject().apply {
            addProperty("id", "report-1"); addProperty("type", "post"); addProperty("targetId", post["id"].asString)
            addProperty("createdAt", "2026-12-16T10:00:00Z"); add("reporter", graph.backend.users[max])
            add("reason", JsonObject().apply { addProperty("id", "reason-1"); addProperty("type", "content"); addProperty("title", "Spam") })
        }
        val model = ContentModerationViewModelImpl(
            SavedStateHandle(mapOf("community_id" to community.id)), explore.dispatchers, graph.navigator, ConnectionSession(),
            GetContentModerationUseCase(explore.factory), ContentModerationResponseMapper(), ModerationRowItemMapper(),
            CommunityMemberSource(explore.communities), graph.tracker, EmbedContentMapper(),
        )
        val presenter = object : PagingDataPresenter<State>(Dispatchers.Main) {
            override suspend fun presentPagingDataEvent(event: PagingDataEvent<State>) {}
        }
        model.getContentModeration()
        val collecting = CoroutineScope(Dispatchers.Main).launch {
            model.getContentModerationPagingDataFlow().collectLatest { presenter.collectFrom(it) }
        }
        graph.idleUntil { presenter.size == 1 }
        val card = presenter.snapshot().items.single() as ContentModerationCardState
        val reported = card.moderationCardState as ReportedForTextPostCardState
        assertEquals(post["id"].asString, reported.postCardState.id)
        val report = card.reportedReasonList.single()
        assertEquals(listOf("max", "Spam"), listOf(report.reporterName, report.reporterReason))

        report.onDeclineClick(report.reportId, report.postId)
        assertEquals(true, model.state.value.isShowDeclineWarning)
        model.onDeclineAction()
        graph.idleUntil { model.getTriggerRefreshTimestampFlow().value > 0 }
        assertEquals(emptyList<JsonObject>(), synchronized(posts.posts) { posts.posts.toList() } + posts.reports)
        collecting.cancel()
    }
}
