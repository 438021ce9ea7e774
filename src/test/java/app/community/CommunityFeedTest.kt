package app.community

import android.app.Application
import app.community.usecase.GetCommunityFeedByChannelIdUseCase
import app.community.usecase.GetCommunityFeedByIdUseCase
import app.core.result.Result2
import app.user.injection.CommunityUserProvider
import com.google.gson.JsonObject
import com.zalroria.coto.domain.models.feed.Feed
import com.zalroria.coto.domain.models.feed.FeedQueryParams
import explore.ExploreGraph
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A community's feed: all its posts, newest first, or a channel's alone (the "Feed" entry versus a channel). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CommunityFeedTest {
    private val explore = ExploreGraph()
    private val graph = explore.graph

    @After
    fun stop() = graph.stop()

    @Test
    fun theFeedHasEveryPostAndAChannelOnlyItsOwn() {
        val owner = explore.signIn("olga")
        val community = explore.create("Runners", "sports", "running")
        val other = explore.create("Jazz Club", "music", "jazz")
        val posts = graph.backend.posts
        posts.addPost(owner, community.id, JsonObject().apply { addProperty("title", "Sunday run"); addProperty("channelId", "events") })
        posts.addPost(owner, community.id, JsonObject().apply { addProperty("title", "New shoes") })
        posts.addPost(owner, other.id, JsonObject().apply { addProperty("title", "Jam tonight") })
        val users = CommunityUserProvider(graph.userRepository)
        fun titles(result: Result2<Feed>) = (result as Result2.Success).value.rowList.map { it.rowItems.single().post?.title }

        val feed = runBlocking { GetCommunityFeedByIdUseCase(explore.dispatchers, users, explore.factory)(FeedQueryParams(communityId = community.id)) }
        assertEquals(listOf("New shoes", "Sunday run"), titles(feed))
        val channel = runBlocking {
            GetCommunityFeedByChannelIdUseCase(explore.dispatchers, users, explore.factory)(FeedQueryParams(communityId = community.id, channelId = "events"))
        }
        assertEquals(listOf("Sunday run"), titles(channel))
    }
}
