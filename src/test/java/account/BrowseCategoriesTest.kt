/*
 * Drives the browse categories screen through AppStart with a signed-in user "eve". It opens the
 * route with the categories rail id, waits for the landing list the backend replacement serves,
 * types a query and moves the looper's clock on, then clicks the single match and checks the route
 * and arguments it sends.
 */
package account

import android.os.Looper
import backend.AccountRoutes
import com.zalroria.coto.feature.search.category.presentation.viewmodel.BrowseCategoriesViewModelImpl
import com.zalroria.coto.presentation.navigation.models.Screen
import navigation.toDestination
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Browse categories (route show_more_categories): the rail's categories load, a query narrows them, and a category opens its communities. */
@RunWith(RobolectricTestRunner::class)
class BrowseCategoriesTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own backend, signed-in user
     * and app start.
     */
    private val app = AppStart("eve")

    /**
     * Stops the activity, the backend and Koin, so nothing runs on into the next test's sandbox.
     */
    @After
    fun stop() = app.stop()

    @Test
    fun categoriesLoadNarrowAndOpenTheirCommunities() {
        val viewModel = app.start().open<BrowseCategoriesViewModelImpl>(
            Screen.BrowseCategories().toDestination(mapOf("id" to AccountRoutes.CATEGORIES_RAIL, "TITLE_BROWSE_CATEGORY" to "Categories")),
        )
        app.idleUntil { viewModel.viewState.value.landingCategoryState.landingCategoryList.isNotEmpty() }
        // The backend replacement's rail holds these three, in this order.
        assertEquals(listOf("Sports", "Music", "Food"), viewModel.viewState.value.landingCategoryState.landingCategoryList.map { it.title })

        viewModel.searchQuery.value = "mu"
        // Runs what was posted on the main looper up to 600 ms ahead on its clock, so work the
        // query change puts off by that long comes before the wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        app.idleUntil { viewModel.viewState.value.searchCategoryState.searchCategoryList.isNotEmpty() }
        // single() throws unless exactly one category matches "mu".
        val music = viewModel.viewState.value.searchCategoryState.searchCategoryList.single()
        assertEquals("Music", music.title)

        // Only destinations sent after this mark count for navigatedTo below.
        app.markRoutes()
        music.onCategoryClick(music.id, music.title, false)
        val destination = app.navigatedTo()
        assertEquals(Screen.SeeAllCommunities(), destination.screen)
        assertEquals(mapOf("id" to "music", "title" to "Music", "type" to "community_for_category"), destination.stringArgs)
    }
}
