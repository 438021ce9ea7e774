package account

import android.app.Application
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.community.network.CommunityFeedApi
import app.post.mapper.AssetMapper
import app.post.mapper.CommentMapper
import app.post.mapper.EmbedMapper
import app.post.mapper.PostMapper
import backend.AccountRoutes
import category.mapper.CategoryMapper
import category.mapper.SubCategoryMapper
import com.zalroria.coto.feature.search.category.presentation.viewmodel.FenraLiaViewModelImpl
import com.zalroria.coto.presentation.navigation.models.Screen
import community.cards.FeedRowStateMapper
import community.mapping.AvailabilityMapper
import community.mapping.ChannelMapper
import community.mapping.ChannelTypeMapper
import community.mapping.CommunityMapper
import community.mapping.JoiningTypeMapper
import data.remote.SearchApi
import feed.mapper.AlgoMapper
import feed.mapper.CtaMapper
import feed.mapper.FeedMapper
import feed.mapper.RowItemMapper
import feed.mapper.RowMapper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import usecase.CommunityFeedUseCase
import usecase.InterestFeedUseCase
import java.time.Duration

/** Browse categories: the rail's categories load, a query narrows them, and a category opens its communities. */
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class BrowseCategoriesTest {
    private val graph = AccountGraph(ApplicationProvider.getApplicationContext())

    @After
    fun stop() = graph.stop()

    @Test
    fun categoriesLoadNarrowAndOpenTheirCommunities() {
        graph.tokenStore.setToken(graph.backend.addSignedInUser("eve", "SUCCESS").second)
        val communityMapper = CommunityMapper(AvailabilityMapper(), CategoryMapper(SubCategoryMapper()), JoiningTypeMapper(), graph.userMapper,
            ChannelMapper(ChannelTypeMapper()), SubCategoryMapper())
        val postMapper = PostMapper(AssetMapper(), EmbedMapper(), communityMapper, CommentMapper(EmbedMapper(), graph.userMapper), graph.userMapper)
        val feedMapper = FeedMapper(RowMapper(RowItemMapper(CategoryMapper(SubCategoryMapper()), communityMapper, CtaMapper(), postMapper, AlgoMapper(), graph.userMapper)))
        val viewModel = FenraLiaViewModelImpl(
            CommunityFeedUseCase(graph.retrofit.create(CommunityFeedApi::class.java), feedMapper, graph.dispatchers),
            InterestFeedUseCase(graph.retrofit.create(SearchApi::class.java), feedMapper, graph.dispatchers),
            graph.dispatchers, graph.navigator, FeedRowStateMapper(), graph.tracker, SavedStateHandle(mapOf("id" to AccountRoutes.CATEGORIES_RAIL)),
        )
        graph.idleUntil { viewModel.viewState.value.landingCategoryState.landingCategoryList.isNotEmpty() }
        assertEquals(listOf("Sports", "Music", "Food"), viewModel.viewState.value.landingCategoryState.landingCategoryList.map { it.title })

        viewModel.searchQuery.value = "mu"
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        graph.idleUntil { viewModel.viewState.value.searchCategoryState.searchCategoryList.isNotEmpty() }
        val music = viewModel.viewState.value.searchCategoryState.searchCategoryList.single()
        assertEquals("Music", music.title)

        music.onCategoryClick(music.id, music.title, false)
        val destination = graph.navigatedTo()!!
        assertEquals(Screen.RalteLio(), destination.screen)
        assertEquals(mapOf("id" to "music", "title" to "Music", "type" to "community_for_category"), destination.stringArgs)
    }
}
