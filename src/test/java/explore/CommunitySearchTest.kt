/*
 * Checks the community, category and post searches built on explore.factory against communities
 * and posts held by the backend replacement. Olga is signed in while the test instance is
 * constructed, before anything is created, so she owns every community and post here. Each search
 * returns a Result2 that the value() helper unwraps, and feed results are flattened to titles or
 * posts for comparison.
 */
package explore

import android.app.Application
import app.community.usecase.CommunitySearchUseCase
import app.community.usecase.ContentSearchUseCase
import app.community.usecase.PostSearchUseCase
import app.core.result.Result2
import app.user.injection.CommunityUserProvider
import com.google.gson.JsonObject
import com.zalroria.coto.apis.community.main.domain.models.QueryParams
import com.zalroria.coto.domain.models.OwnerType
import com.zalroria.coto.domain.models.feed.Feed
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The community search layer (CommunityRepositoryImplFactory and its use cases) against the backend replacement. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CommunitySearchTest {
    private val explore = ExploreGraph()
    private val userId = explore.signIn("olga")
    private val userProvider = CommunityUserProvider(explore.graph.userRepository)

    /**
     * Casts to Success, so any other result fails the test with a ClassCastException.
     */
    private fun <T> Result2<T>.value(): T = (this as Result2.Success<T>).value

    /**
     * Flattens every row's items into one list of titles, in row order.
     */
    private val Feed.titles get() = rowList.flatMap { it.rowItems }.map { it.title }

    @After
    fun stop() = explore.graph.stop()

    @Test
    fun searchesCommunitiesByNameAndCategoryAndCategoriesBySubcategory() = runBlocking {
        explore.create("Morning Runners", "sports", "running")
        explore.create("Running Jazz", "music", "jazz")
        val search = CommunitySearchUseCase(explore.dispatchers, userProvider, explore.factory)
        // "run" matches both "Morning Runners" and "Running Jazz", whatever the case.
        assertEquals(listOf("Morning Runners", "Running Jazz"), search(QueryParams(query = "run")).value().titles)
        // The implicit category narrows the same query to the music community.
        assertEquals(listOf("Running Jazz"), search(QueryParams(query = "run", implicitCategory = "music")).value().titles)

        // "jaz" matches the subcategory jazz, which comes back inside its category music; sports
        // has no match and is left out.
        val categories = ContentSearchUseCase(explore.factory)(QueryParams(query = "jaz")).value().categories
        assertEquals(listOf("music" to listOf("jazz")), categories.map { it.id to it.subCategories.map { sub -> sub.id } })
    }

    @Test
    fun searchesPostsOfOneCommunityAsTheirOwnerSeesThem() = runBlocking {
        val runners = explore.create("Runners", "sports", "running")
        val other = explore.create("Bakers", "food", "baking")
        // Adds a post straight to the backend as the signed-in user, in the given community.
        fun post(communityId: String, title: String) = explore.backend.posts.addPost(userId, communityId,
            JsonObject().apply { addProperty("title", title); addProperty("kind", "TEXT") })
        post(runners.id, "Long run on Sunday")
        post(other.id, "Sunday bread")

        val search = PostSearchUseCase(explore.dispatchers, userProvider, explore.factory)
        // The communityId keeps the search within the runners community, so "Sunday bread" is left
        // out although it matches "sunday".
        val posts = search(QueryParams(query = "sunday", communityId = runners.id)).value().rowList.flatMap { it.rowItems }.mapNotNull { it.post }
        assertEquals(listOf("Long run on Sunday"), posts.map { it.title })
        // The signed-in user wrote the post, so it is marked as the owner's.
        assertEquals(OwnerType.POST_OWNER, posts.single().ownerType)
    }
}
