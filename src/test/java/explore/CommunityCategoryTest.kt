/*
 * Drives CommunityCategoryViewModelImpl against the backend replacement, first to create a
 * community and then to edit its subcategories. The view model loads categories asynchronously, so
 * each step waits with graph.idleUntil on the model's state before clicking. The creation and the
 * edit share one backend, so the edit model finds the created community by its id and changes the
 * same record.
 */
package explore

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import app.community.coroutines.UploadImageNetworkRepositoryImpl
import app.community.network.CommunityApi
import app.community.network.UploadImageNetworkDataSourceImpl
import app.community.usecase.CommunityBanSource
import app.community.usecase.CommunityEventSource
import app.community.usecase.CommunityInviteSource
import app.community.usecase.ContentSearchUseCase
import app.community.usecase.GetCommunityUseCase
import app.community.usecase.SendOwnerNotificationUseCase
import app.community.usecase.UploadCommunityImageUseCase
import app.general.extensions.ScreenEvent2
import app.referral.ReferralConfigStoreImpl
import app.referral.repository.ReferralConfigRepositoryImpl
import com.zalroria.coto.features.createcommunity.communitycategories.presentations.viewmodels.CommunityCategoryViewModelImpl
import com.zalroria.coto.presentation.navigation.models.CreateCommunityBundle
import com.zalroria.coto.presentation.navigation.models.FromType
import com.zalroria.coto.presentation.navigation.models.Screen
import communitycategory.ui.CategoryClickAction
import communitycategory.ui.SubCategoryClickAction
import flow.SharedEmitter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import referral.cache.ReferralConfigCacheImpl
import referral.cache.ReferralConfigDelegate
import referral.data.ReferralConfigApi
import referral.data.ReferralConfigNetworkDataSource
import referral.mapper.ReferralConfigDtoMapper
import world.eve.coto.R

/** The category step: a category, up to three of its subcategories, then create and invite; or edit an existing community's. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CommunityCategoryTest {
    /**
     * A fresh graph for each test instance; its graph is stopped after the test.
     */
    private val explore = ExploreGraph()
    private val graph = explore.graph

    @After
    fun stop() = graph.stop()

    /** The category step's view model as ViewModelCImpl's block "Explore" makes it. */
    private fun viewModel(savedState: SavedStateHandle) = explore.communities.let { communities ->
        CommunityCategoryViewModelImpl(
            SharedEmitter(), savedState,
            graph.navigator, explore.dispatchers, GetCommunityUseCase(communities), CommunityEventSource(communities),
            ContentSearchUseCase(explore.factory), CommunityInviteSource(communities),
            UploadCommunityImageUseCase(UploadImageNetworkRepositoryImpl(
                UploadImageNetworkDataSourceImpl(graph.retrofit.create(CommunityApi::class.java), RuntimeEnvironment.getApplication()),
                explore.dispatchers, communities.communityDtoMapper,
            )),
            CommunityBanSource(communities), SendOwnerNotificationUseCase(communities), graph.tracker,
            ReferralConfigDelegate(ReferralConfigRepositoryImpl(
                ReferralConfigNetworkDataSource(graph.retrofit.create(ReferralConfigApi::class.java)), ReferralConfigDtoMapper(),
            )),
            ReferralConfigCacheImpl(ReferralConfigStoreImpl()),
        )
    }

    @Test
    fun createsTheCommunityInAtMostThreeSubcategoriesAndInvitesTheChosenConnections() {
        // Max gets an account on the backend only; olga is the user signed in to the app, so she
        // creates the community and max is a connection to invite.
        val max = graph.backend.addSignedInUser("max", "SUCCESS").first
        explore.signIn("olga")
        // The from_type value puts the model in its create flow; the edit model further down gets
        // the edit value and a community_id.
        val model = viewModel(SavedStateHandle(mapOf("from_type" to FromType.CREATE_COMMUNITY_CATEGORY_SELECTION.value)))
        model.updateInputParams(CreateCommunityBundle(communityName = "Runners", description = "Morning runs",
            communityType = "public", joiningType = "open"))
        // The invited user, checked below through the notification the backend stores for max.
        model.updateSelectedUserIds(listOf(max))
        // Re-reads the sports category from the current state on each call, so every click acts on
        // the latest selection.
        fun sports() = model.state.value.landingCategoryState.landingCategoryList.first { it.id == "sports" }
        graph.idleUntil { model.state.value.landingCategoryState.landingCategoryList.isNotEmpty() }

        CategoryClickAction(sports())()
        // Clicks all four sports subcategories in list order. The first three are selected, the
        // fourth stays unselected, and the screen event carries the limit message.
        sports().subCategories.forEach { SubCategoryClickAction(it, sports())() }
        assertEquals(listOf(true, true, true, false), sports().subCategories.map { it.isSelected })
        assertEquals(R.string.sub_categories_selections_limit_exceeded,
            (model.state.value.screenEvent as ScreenEvent2.ErrorStateMessage).messageRes)
        // Create becomes enabled once the input params, a category and its subcategories are set.
        assertEquals(true, model.state.value.canEnableCreateCommunity)

        // Next creates the community; the share bottom sheet appearing marks the end of that step.
        model.onNextClick()
        graph.idleUntil { model.state.value.showShareCommunityBottomSheet }
        // single() also asserts that the backend holds exactly one community.
        val created = graph.backend.communityRoutes.communities.values.single()
        // The subcategories keep click order: football, cricket, running.
        assertEquals("Runners" to listOf("football", "cricket", "running"), created.title to created.subCategoryIds)
        // The owner notification is sent after creation, so the test waits until max has one
        // before reading its payload.
        graph.idleUntil { graph.backend.notifications.notifications[max]?.isNotEmpty() == true }
        assertEquals(created.id, graph.backend.notifications.notifications[max]!!.single()["payload"].asJsonObject["communityId"].asString)

        // Editing: the community's subcategories come selected; the change is saved, then the screen goes back.
        val edit = viewModel(SavedStateHandle(mapOf("community_id" to created.id,
            "from_type" to FromType.EDIT_COMMUNITY_CATEGORY_SELECTION.value)))
        fun editSports() = edit.state.value.landingCategoryState.landingCategoryList.first { it.id == "sports" }
        graph.idleUntil { edit.state.value.landingCategoryState.landingCategoryList.isNotEmpty() }
        // The edit model loads the saved selection, so the same three come selected.
        assertEquals(listOf(true, true, true, false), editSports().subCategories.map { it.isSelected })
        // Filtering keeps list order, so cricket is deselected first (two left) and then yoga is
        // selected (three again), giving football, running, yoga.
        editSports().subCategories.filter { it.id == "cricket" || it.id == "yoga" }.forEach { SubCategoryClickAction(it, editSports())() }
        edit.onNextClick()
        // The test waits on the same backend record read above, which the edit request changes.
        graph.idleUntil { created.subCategoryIds == listOf("football", "running", "yoga") }
        // After the edit is saved, the model navigates back instead of showing a share sheet.
        assertEquals(Screen.Back().route, graph.navigatedTo()?.screen?.route)
    }
}
