/*
 * Runs community operations for two signed-in users, the owner olga and the member max, against
 * one backend replacement. Each user gets a PostGraph built on a Retrofit signed with that user's
 * token, so a call through ownerRepository or memberRepository acts as that user. Repository and
 * use-case tests run under runBlocking and unwrap Result2 with value(). View-model tests build the
 * view model by hand and run the main looper with idleUntil until its state shows the outcome. The
 * backend is stopped after each test.
 */
package app.community

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import app.community.usecase.CommunityMediaSource
import app.community.usecase.CommunityProfileFirstTimeFlag
import app.community.usecase.GetCommunityUseCase
import app.config.domain.ConfigRepository
import app.data.impl.FirstStoreRepository
import app.datastore2.DataStoreProvider
import app.general.extensions.Resource
import app.ui.model.JoinActionResolver
import com.zalroria.coto.features.communityprofile.profilescreen.presentation.viewmodels.CommunityProfileViewModel
import data.remote.LoadResult
import feed.PostGraph
import feed.signedInRetrofit
import loyalty.terms.LocalConfigUseCase
import pe.ToolTipSessionCacheDataSourceImpl
import pe.ToolTipSessionCacheRepository
import referral.cache.ReferralConfigCacheImpl
import app.referral.ReferralConfigStoreImpl
import com.zalroria.coto.domain.models.ShareLink
import usecase2.FlowCursorUseCase
import app.community.usecase.CommunityTopicSource
import app.community.usecase.RequestStatusProvider
import app.ralrilio.injection.FacialVerificationFailedFactory
import app.singleselection.SingleSelectionItem
import com.zalroria.coto.features.communityprofile.setting.presentation.viewmodel.CommunityProfileSettingsViewModelImpl
import com.zalroria.coto.features.createcommunity.communitytype.presentations.viewmodels.CommunityTypeViewModelImpl
import com.zalroria.coto.presentation.navigation.models.CommunityProfileSettingBundle
import flow.SharedEmitter
import kotlinx.coroutines.flow.update
import mappers.AvailabilitySingleSelectionMapper
import mappers.JoiningTypeSingleSelectionMapper
import app.navigation.DefaultNavigationRouter
import account.NoTracking
import account.idleMainUntil
import com.zalroria.coto.features.createcommunity.communityinfo.presentations.viewmodels.CreateCommunityViewModelImpl
import usecase2.TokenUseCaseFactory
import world.eve.coto.R
import app.community.coroutines.updateCommunityDetails
import app.community.coroutines.updateCommunityProfileSettings
import app.community.coroutines.validateCommunity
import app.community.coroutines.getContentModeration
import app.community.network.CommunityFeedApi
import app.community.network.CommunityModerationApi
import app.community.network.CommunityPersonalizationDataSourceImpl
import app.content.di.CommunityFeedMapper
import app.content.di.ContentModerationMapper
import app.content.di.ContentModerationUseCase
import app.post.interactor.removePost
import app.post.mapper.EmbedMapper
import app.report.mapper.PostReportMapper
import com.google.gson.JsonObject
import data.remote.SearchApi
import report.mapping.ReportReasonMapper
import app.camera.resolveFileUri
import app.community.network.CommunityApi
import app.community.usecase.CommunityCoordinator
import app.community.usecase.CommunityMemberSource
import app.community.usecase.CommunityRequestRemoteSource
import app.community.usecase.GetMembersUseCase
import app.community.usecase.GetShareLinkUseCase
import app.community.usecase.SendOwnerNotificationUseCase
import app.core.dispatcher.CoroutineDispatcherProviderImpl
import app.core.result.Result2
import app.user.data.UserListMapper2
import app.user.data.UserMapper
import backend.CotoBackend
import category.mapper.CategoryListMapper
import category.mapper.CategoryMapper
import category.mapper.SubCategoryMapper
import com.zalroria.coto.apis.community.main.data.network.models.SendCommunityOwnerNotificationRequestBody
import com.zalroria.coto.apis.community.main.domain.models.CreateCommunityRequestBody
import com.zalroria.coto.apis.community.main.domain.models.GetMembersRequestParams
import com.zalroria.coto.apis.community.main.domain.models.UpdateCommunityParams
import com.zalroria.coto.apis.community.main.domain.models.UpdateCommunityRequestParam
import com.zalroria.coto.domain.models.community.Community
import com.zalroria.coto.domain.models.community.JoiningTypeKind
import com.zalroria.coto.domain.models.community.ParticipationStatus
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import android.net.Uri
import app.community.coroutines.UploadImageNetworkRepositoryImpl
import app.community.network.UploadImageNetworkDataSourceImpl
import app.community.usecase.CommunityBanSource
import app.community.usecase.UploadCommunityImageUseCase
import com.zalroria.coto.features.communityprofile.editprofile.presentation.viewmodels.EditCommunityProfileViewModelImpl
import java.io.File
import com.zalroria.coto.features.common.userlisting.presentation.viewmodels.UsersListingViewModel
import app.user.repository.UserPersonalizationRepositoryImpl
import app.session.UserPersonalizationDataSourceImpl
import app.session.UserConnectionApi
import app.user.connection.UserConnectionMapper
import welbevo.UserRemoteProvider
import app.post.repository.LikesOfPostRepositoryImpl
import app.post.network.LikesOfPostDataSourceImpl
import app.post.network.LikesOfPostApi
import app.injection.DependencyHolder
import app.injection4.ResourceProvider
import app.paging.PageAdapterImpl
import app.userlist.mapper.CardStateFactory
import connections.ConnectionStatusCacheImpl
import connections.LegacyConnectionStatusCacheAdapter
import post.GetLikesOfPostUseCase
import user.connection.usecase.FetchUserConnection
import user.connection.usecase.FetchUserConnectionAlt
import user.connection.usecase.FetchUserConnectionQuaternary
import user.connection.usecase.FetchUserConnectionSecondary
import user.connection.usecase.FetchUserConnectionTertiary
import user.connection.usecase.UserConnectionRepository

/** The community jobs through the community repository and use cases, against the backend replacement. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CommunityJobsTest {
    /**
     * Properties initialize in declaration order. The backend must be started before the users are
     * added, and both users must exist before their graphs take their tokens.
     */
    private val backend = CotoBackend().start()
    /**
     * first is the user's id and second is its token, as the graphs and member checks below use
     * them.
     */
    private val owner = backend.addSignedInUser("olga", "SUCCESS")
    private val member = backend.addSignedInUser("max", "SUCCESS")
    private val ownerGraph = graph(owner.second)
    private val memberGraph = graph(member.second)
    private val ownerRepository = ownerGraph.communities
    private val memberRepository = memberGraph.communities

    /**
     * A CommunityApi signed with the given token, used here only for the cover image upload.
     */
    private fun api(token: String): CommunityApi {
        return signedInRetrofit(backend.url, token).create(CommunityApi::class.java)
    }

    /** The community layer as the app's graph builds it, signed in with the given token. */
    private fun graph(token: String) = PostGraph(signedInRetrofit(backend.url, token), RuntimeEnvironment.getApplication())

    /**
     * Unwraps a success; a Failure fails the test at once with a ClassCastException.
     */
    private fun <T> Result2<T>.value(): T = (this as Result2.Success<T>).value

    /**
     * The owner creates a public community named Runners in sports, with running as its only
     * subcategory and the given joining id ("open" or "closed" in these tests). The !! also fails
     * the test on a null community.
     */
    private suspend fun create(joiningId: String) = ownerRepository.createCommunity(
        CreateCommunityRequestBody(
            categoryId = "sports", communityAvailibilityId = "public", communityJoiningId = joiningId,
            subCategoryIds = listOf("running"), subTitle = "Morning runs", title = "Runners",
        )
    ).value()!!

    /**
     * Ids of the members with the given status, always listed through the owner's repository.
     */
    private suspend fun memberIds(status: ParticipationStatus, community: Community) =
        GetMembersUseCase(ownerRepository).getMembers(GetMembersRequestParams(community.id, status)).value().members.map { it.id }

    /**
     * None of the view models below send tracking events anywhere.
     */
    private val tracker = NoTracking

    /** Runs the main looper until the view model's coroutines have brought about done (fails after 10 s). */
    private fun idleUntil(done: () -> Boolean) = check(idleMainUntil(done)) { "timed out" }

    @After
    fun stop() = backend.stop()

    @Test
    fun profileEditSettingsAndDelete() = runBlocking {
        val community = create("open")
        // The owner edits the title, description and settings, and the member reads them back,
        // which shows the change reached the backend and not only the owner's objects.
        ownerRepository.updateCommunityDetails(community.id, UpdateCommunityParams.UpdateCommunityTitleAndDescriptionParams("Runners Club", "Evening runs"))
        ownerRepository.updateCommunityProfileSettings(UpdateCommunityRequestParam(community.id, "private", "closed"))
        val edited = memberRepository.getCommunity(community.id).value()!!
        assertEquals("Runners Club" to "Evening runs", edited.title to edited.subTitle)
        assertEquals(JoiningTypeKind.CLOSED, edited.joiningType?.kind)
        // The member is not the owner, so the same call made with the member's token returns a
        // Failure.
        assertTrue(memberRepository.updateCommunityProfileSettings(UpdateCommunityRequestParam(community.id, "public", "open")) is Result2.Failure)

        // After a successful delete, even the owner can no longer fetch the community.
        assertTrue(ownerRepository.deleteCommunity(community.id) is Result2.Success)
        assertTrue(ownerRepository.getCommunity(community.id) is Result2.Failure)
    }

    @Test
    fun joinLeaveRequestAndCancel() = runBlocking {
        val open = create("open")
        val requests = memberGraph.requests
        // An open community is joined at once, and leaving it returns the member to NOT_JOINED.
        assertEquals(ParticipationStatus.JOINED, requests.joinCommunity(open.id).value().participationStatus)
        assertEquals(ParticipationStatus.NOT_JOINED, requests.leaveMember(open.id, member.first).value().participationStatus)

        // Once joining is switched to closed, a join becomes a request, and the member can cancel
        // it.
        ownerRepository.updateCommunityProfileSettings(UpdateCommunityRequestParam(open.id, "public", "closed"))
        assertEquals(ParticipationStatus.REQUESTED, requests.joinCommunity(open.id).value().participationStatus)
        assertEquals(ParticipationStatus.NOT_JOINED, requests.cancelJoinRequest(open.id).value().participationStatus)
    }

    @Test
    fun ownerAnswersRequestsAndRemovesMembers() = runBlocking {
        val community = create("closed")
        val ownerRequests = ownerGraph.requests
        // The community is closed, so the member's join waits as a request.
        memberGraph.requests.joinCommunity(community.id)
        assertEquals(listOf(member.first), memberIds(ParticipationStatus.REQUESTED, community))

        // A rejected request leaves no request behind. A second join is then accepted, and the
        // owner is listed before the member among the joined.
        ownerRequests.rejectJoinRequest(community.id, member.first)
        assertEquals(emptyList<String>(), memberIds(ParticipationStatus.REQUESTED, community))

        memberGraph.requests.joinCommunity(community.id)
        ownerRequests.acceptJoinRequest(community.id, member.first)
        assertEquals(listOf(owner.first, member.first), memberIds(ParticipationStatus.JOINED, community))

        // The owner removes the member with leaveMember; when the member tries the same on the
        // owner, the call is refused.
        ownerRequests.leaveMember(community.id, member.first)
        assertEquals(listOf(owner.first), memberIds(ParticipationStatus.JOINED, community))
        assertTrue(memberGraph.requests.leaveMember(community.id, owner.first) is Result2.Failure)
    }

    @Test
    fun membersScreenListsMembersAndRequestsAndTheOwnerAcceptsAndRemoves() {
        val community = runBlocking { create("closed") }
        runBlocking { memberGraph.requests.joinCommunity(community.id) }
        val userMapper = UserMapper(CategoryListMapper(SubCategoryMapper()))
        // The connection and likes repositories are built on a Retrofit without a signed-in token,
        // while the members list and the requests go through the owner's graph.
        val retrofit = Retrofit.Builder().baseUrl(backend.url).addConverterFactory(GsonConverterFactory.create()).build()
        val connections = UserPersonalizationRepositoryImpl(UserPersonalizationDataSourceImpl(retrofit.create(UserConnectionApi::class.java)),
            CoroutineDispatcherProviderImpl(), UserRemoteProvider(UserListMapper2(userMapper)), UserConnectionMapper())
        // Gives the signed-in user's id, which is always the owner's here.
        val userId = object : FlowCursorUseCase { override suspend fun invoke() = Result2.Success(owner.first) }
        val likes = LikesOfPostRepositoryImpl(LikesOfPostDataSourceImpl(retrofit.create(LikesOfPostApi::class.java)),
            CoroutineDispatcherProviderImpl(), DependencyHolder(userMapper))
        // The saved state supplies the route's arguments: the community, the owner flag and the
        // joining type as the enum's name.
        val viewModel = UsersListingViewModel(
            SavedStateHandle(mapOf("community_id" to community.id, "is_community_owner" to true, "community_joining_type" to JoiningTypeKind.CLOSED.name)),
            SharedEmitter(), CoroutineDispatcherProviderImpl(), DefaultNavigationRouter(), GetMembersUseCase(ownerRepository),
            ownerGraph.requests, FetchUserConnectionAlt(connections), FetchUserConnectionTertiary(connections),
            FetchUserConnectionQuaternary(connections), CardStateFactory(), userId, FetchUserConnection(connections),
            FetchUserConnectionSecondary(connections), GetLikesOfPostUseCase(CoroutineDispatcherProviderImpl(), userId, likes),
            UserConnectionRepository(connections), tracker, PageAdapterImpl(), PageAdapterImpl(), PageAdapterImpl(),
            LegacyConnectionStatusCacheAdapter(ConnectionStatusCacheImpl()), ResourceProvider(RuntimeEnvironment.getApplication()),
        )
        val state = viewModel.state
        assertEquals(JoiningTypeKind.CLOSED, state.value.communityJoiningTypeKind) // the route's joining type, by name
        // Both lists are requested, then the looper runs until each has content: the owner among
        // the joined and max among the requests.
        viewModel.getUserList(ParticipationStatus.JOINED)
        viewModel.getUserList(ParticipationStatus.REQUESTED)
        idleUntil { state.value.joinedMember.isNotEmpty() && state.value.ownerRequestMember.isNotEmpty() }
        assertEquals(listOf(owner.first) to listOf(member.first), state.value.joinedMember.map { it.id } to state.value.ownerRequestMember.map { it.id })

        // Accepting empties the request list, but the joined list changes only when refreshed;
        // after the refresh it holds two members.
        viewModel.onAcceptClick(member.first, "max", 0)
        idleUntil { state.value.ownerRequestMember.isEmpty() && !state.value.isLoading }
        viewModel.updateRefreshPagingData(ParticipationStatus.JOINED)
        idleUntil { state.value.joinedMember.size == 2 }

        viewModel.onRemoveMemberClick(member.first, "max") // the first tap only asks
        assertEquals(listOf(owner.first, member.first), runBlocking { memberIds(ParticipationStatus.JOINED, community) })
        // The second tap carries out the removal, which the backend's member list confirms.
        viewModel.onRemoveMemberClick(member.first, "max")
        idleUntil { state.value.joinedMember.map { it.id } == listOf(owner.first) }
        assertEquals(listOf(owner.first), runBlocking { memberIds(ParticipationStatus.JOINED, community) })
    }

    @Test
    fun inviteMembersAndShareTheLink() = runBlocking {
        val community = create("open")
        // The owner notifies the member about the community, and the backend stores exactly one
        // notification whose payload names the community.
        val sent = SendOwnerNotificationUseCase(ownerRepository)
            .sendOwnerNotification(SendCommunityOwnerNotificationRequestBody(community.id, listOf(member.first)))
        assertEquals(Result2.Success(true), sent)
        val invitation = backend.notifications.notifications[member.first]!!.single()
        assertEquals(community.id, invitation["payload"].asJsonObject["communityId"].asString)

        val link = GetShareLinkUseCase(memberRepository).getShareLink(community.id).value()
        assertEquals("coto://communities/${community.id}", link.url)
    }

    @Test
    fun communityInfoChecksNameDescriptionAndTakenName() {
        runBlocking { create("open") }
        val viewModel = CreateCommunityViewModelImpl(
            DefaultNavigationRouter(), CoroutineDispatcherProviderImpl(), TokenUseCaseFactory(), tracker,
            CommunityMediaSource(ownerRepository),
        )
        val state = viewModel.state
        // Two names are refused with the assist error and Next disabled: one letter after
        // trimming, and 31 letters.
        for (name in listOf(" a ", "x".repeat(31))) {
            viewModel.onCommunityNameEntered(name)
            assertEquals(Triple(false, true, R.string.community_create_name_assist),
                Triple(state.value.enableNext, state.value.isCommunityNameAssistError, state.value.communityNameAssistText))
        }
        // The name is trimmed before it is stored, and "Runners" enables Next.
        viewModel.onCommunityNameEntered("  Runners ")
        assertEquals("Runners" to true, state.value.createCommunityInfo.communityName to state.value.enableNext)
        // A 2001-character description is not stored, which leaves the description empty and Next
        // disabled. An accepted description keeps its leading spaces.
        viewModel.onCommunityDescriptionEntered("d".repeat(2001))
        assertEquals("" to false, state.value.createCommunityInfo.description to state.value.enableNext)
        viewModel.onCommunityDescriptionEntered("  Morning runs")
        assertEquals("  Morning runs" to true, state.value.createCommunityInfo.description to state.value.enableNext)

        // Next checks the name with the backend. Runners already exists from create, so once
        // loading ends the assist shows the taken-name error.
        viewModel.onNextClicked()
        idleUntil { !state.value.isLoading && state.value.communityNameAssistText != null }
        assertEquals(true to R.string.oops_community_name_already_taken,
            state.value.isCommunityNameAssistError to state.value.communityNameAssistText)
    }

    @Test
    fun aPickedImageWithoutAFilePathIsPassedOnAsItsContentLink() {
        // A photo-picker content link has no file path, so resolveFileUri returns the same Uri.
        val picked = Uri.parse("content://media/picker/0/com.android.providers.media.photopicker/media/42")
        assertEquals(picked, resolveFileUri(RuntimeEnvironment.getApplication(), picked))
    }

    @Test
    fun typeSelectionOffersTheTypesAndAPrivateCommunityIsClosed() {
        val viewModel = CommunityTypeViewModelImpl(
            CoroutineDispatcherProviderImpl(), DefaultNavigationRouter(), RequestStatusProvider(ownerRepository),
            AvailabilitySingleSelectionMapper(), JoiningTypeSingleSelectionMapper(), tracker,
        )
        // The joining types come from the owner's repository; no call is made to load them, and
        // the test only waits for the list to fill.
        idleUntil { viewModel.state.value.joiningTypeList.isNotEmpty() }
        // Picking Private makes it the selected entry, the second of the two. It also sets joining
        // to closed, shown as Closed.
        val private = viewModel.state.value.availabilityTypeList.single { it.kind == "Private" }
        viewModel.updateEnableValue(private, null)
        val state = viewModel.state.value
        assertEquals(listOf(false, true), state.availabilityTypeList.map(SingleSelectionItem::isSelected))
        assertEquals(Triple(true, "closed", "Closed"), Triple(state.isAvailabilityPrivate, state.joiningSelectedItem, state.joiningSelectedName))
    }

    @Test
    fun settingsSaveTheTypesAndDeleteTheCommunity() {
        val community = runBlocking { create("open") }
        val viewModel = CommunityProfileSettingsViewModelImpl(
            SharedEmitter(), CoroutineDispatcherProviderImpl(), DefaultNavigationRouter(), RequestStatusProvider(ownerRepository),
            FacialVerificationFailedFactory(), CommunityTopicSource(ownerRepository), CommunityRequestRemoteSource(ownerRepository),
        )
        // The settings model must have its joining types loaded first. The test then writes the
        // community id and the choices straight into uiState instead of going through the screen.
        idleUntil { viewModel.uiState.value.joiningTypeList.isNotEmpty() }
        viewModel.uiState.update {
            it.copy(communityDetails = CommunityProfileSettingBundle(communityId = community.id), availabilitySelectedItem = "private", joiningSelectedItem = "closed")
        }
        // saveSetting and removeCommunity are suspend calls run under runBlocking. Afterwards the
        // backend shows the closed joining type, and the deleted community can no longer be
        // fetched.
        runBlocking { viewModel.saveSetting(viewModel.uiState.value) }
        assertEquals(JoiningTypeKind.CLOSED, runBlocking { ownerRepository.getCommunity(community.id) }.value()!!.joiningType?.kind)
        runBlocking { viewModel.removeCommunity() }
        assertTrue(runBlocking { ownerRepository.getCommunity(community.id) } is Result2.Failure)
    }

    @Test
    fun profileShowsTheCommunityAndJoinsOrCancelsTheRequest() {
        // The member views a closed community, and FlowCursorUseCase always returns the member's
        // id.
        val community = runBlocking { create("closed") }
        val context = RuntimeEnvironment.getApplication()
        // The config repository given here throws if it is fetched, so these steps pass only while
        // the profile never fetches config.
        val viewModel = CommunityProfileViewModel(
            SavedStateHandle(mapOf("community_id" to community.id)), CoroutineDispatcherProviderImpl(), DefaultNavigationRouter(),
            object : FlowCursorUseCase { override suspend fun invoke() = Result2.Success(member.first) },
            GetCommunityUseCase(memberRepository), CommunityCoordinator(memberRepository), GetShareLinkUseCase(memberRepository),
            memberGraph.requests, CommunityProfileFirstTimeFlag(FirstStoreRepository(DataStoreProvider(context))),
            LocalConfigUseCase(object : ConfigRepository { override suspend fun fetchConfig() = error("not used") }),
            Resource(context), tracker, SharedEmitter(), ToolTipSessionCacheRepository(ToolTipSessionCacheDataSourceImpl()),
            ReferralConfigCacheImpl(ReferralConfigStoreImpl()),
        )
        val state = viewModel.state
        // Waits for the community and its rules. The member is not the owner and is first offered
        // the join action.
        idleUntil { state.value.community != null && state.value.communityRules.isNotEmpty() }
        assertEquals(false to JoinActionResolver.MemberResolver, state.value.isOwner to state.value.participationState)

        // On a closed community the first call sends a request and moves the state to cancel; the
        // second call cancels it and returns to join.
        viewModel.joinCancelRequestCommunity()
        idleUntil { state.value.participationState == JoinActionResolver.CancelStateResolver }
        viewModel.joinCancelRequestCommunity()
        idleUntil { state.value.participationState == JoinActionResolver.MemberResolver }

        // Sharing loads the link into shareLinkRequestState as a LoadResult.Success holding a
        // ShareLink.
        viewModel.onShareClicked()
        idleUntil { state.value.shareLinkRequestState is LoadResult.Success<*> }
        val link = (state.value.shareLinkRequestState as LoadResult.Success<*>).data as ShareLink
        assertEquals("coto://communities/${community.id}", link.url)
    }

    @Test
    fun editProfileChecksTheNameAndSavesTitleDescriptionAndCover() {
        val community = runBlocking { create("open") }
        val context = RuntimeEnvironment.getApplication()
        // The cover is uploaded through a CommunityApi signed as the owner and mapped with the
        // repository's communityDtoMapper.
        val upload = UploadImageNetworkRepositoryImpl(
            UploadImageNetworkDataSourceImpl(api(owner.second), context), CoroutineDispatcherProviderImpl(), ownerRepository.communityDtoMapper,
        )
        val viewModel = EditCommunityProfileViewModelImpl(
            SharedEmitter(), SavedStateHandle(mapOf("community_id" to community.id)), CoroutineDispatcherProviderImpl(),
            DefaultNavigationRouter(), TokenUseCaseFactory(), GetCommunityUseCase(ownerRepository),
            UploadCommunityImageUseCase(upload), CommunityBanSource(ownerRepository), Resource(context),
        )
        val state = viewModel.state
        idleUntil { state.value.community != null }
        // Both names are refused, flagged by isNameValid being false and isNameInvalid true.
        for (name in listOf(" a ", "x".repeat(31))) {
            viewModel.onCommunityNameEntered(name)
            assertEquals(false to true, state.value.isNameValid to state.value.isNameInvalid)
        }
        viewModel.onCommunityNameEntered("Runners Club")
        viewModel.onCommunityDescriptionEntered(" Evening runs ")
        // A three-byte file in the cache directory is picked as the cover and passed as its file
        // Uri string.
        val cover = File(context.cacheDir, "cover.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        viewModel.onCoverImageSelected(Uri.fromFile(cover).toString())
        assertEquals(true to false, state.value.isNameValid to state.value.isNameInvalid)

        // Save ends with loading off, newCoverImageUri cleared and the new title in state. Read
        // back as the member, the description has lost its outer spaces and the cover URL contains
        // "/coverImage".
        viewModel.saveCommunityData()
        idleUntil { !state.value.isLoading && state.value.newCoverImageUri.isEmpty() && state.value.community?.title == "Runners Club" }
        val saved = runBlocking { memberRepository.getCommunity(community.id) }.value()!!
        assertEquals("Runners Club" to "Evening runs", saved.title to saved.subTitle)
        assertTrue(saved.coverImage.contains("/coverImage"))
    }

    @Test
    fun theModerationPageNamesItsCommunity() = runBlocking {
        val community = create("open")
        // The moderation reads use three APIs on the owner's signed Retrofit, and the mapper chain
        // reuses the owner graph's user and post mappers.
        val retrofit = signedInRetrofit(backend.url, owner.second)
        val moderation = CommunityPersonalizationDataSourceImpl(retrofit.create(CommunityFeedApi::class.java),
            retrofit.create(CommunityModerationApi::class.java), retrofit.create(SearchApi::class.java))
        val mapper = ContentModerationUseCase(ContentModerationMapper(EmbedMapper(), CommunityFeedMapper(EmbedMapper(), ownerGraph.userMapper),
            ownerGraph.postMapper, PostReportMapper(ownerGraph.userMapper, ReportReasonMapper())))
        // Called with an empty string as the last argument; the page must name the community by
        // its id and title.
        val page = moderation.getContentModeration(mapper, community.id, "").value()
        assertEquals(community.id to "Runners", page.communityId to page.communityName)
    }

    @Test
    fun removePostDeletesTheCommunitysPost() = runBlocking {
        val community = create("open")
        // A post is put straight into the backend for the community and then removed through the
        // owner's interactor.
        val postId = backend.posts.addPost(owner.first, community.id, JsonObject().apply { addProperty("title", "hello") })["id"].asString
        var removed = false
        ownerGraph.interactor(DefaultNavigationRouter(), tracker).removePost(postId, community.id) { removed = true }
        // The removal callback must have run, and the backend's post list, read while holding its
        // own lock, must be empty.
        assertEquals(true to emptyList<String>(), removed to synchronized(backend.posts.posts) { backend.posts.posts.map { it["id"].asString } })
    }
}
