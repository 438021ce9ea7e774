/*
 * Runs the community category picker for two flows: creating a community and editing an existing
 * community's categories. At startup it reads a saved community id and source type. In edit mode
 * it first loads the community so that its subcategories come back preselected, and then it
 * fetches the first category page. All screen data lives in one state flow that is changed by
 * copy-on-write updates. Category clicks open one category accordion-style, subcategory clicks
 * toggle within a limit, and debounced queries fill a separate search list. "Show more" appends
 * pages using stored cursors. Next either creates the community, then uploads its image, notifies
 * the owner and opens the share sheet, or saves the chosen categories and navigates back.
 */
package com.zalroria.coto.features.createcommunity.communitycategories.presentations.viewmodels

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import com.zalroria.coto.apis.community.main.data.network.models.SendCommunityOwnerNotificationRequestBody
import com.zalroria.coto.apis.community.main.domain.models.CreateCommunityRequestBody
import com.zalroria.coto.apis.community.main.domain.models.ImageType
import com.zalroria.coto.apis.community.main.domain.models.PaginatedContentResponse
import com.zalroria.coto.apis.community.main.domain.models.QueryParams
import com.zalroria.coto.apis.community.main.domain.models.UpdateCommunityParams
import com.zalroria.coto.apis.community.main.domain.models.UploadImageQueryParams
import com.zalroria.coto.apis.user.main.referral.domain.models.ReferralConfigType
import com.zalroria.coto.common.presentation.widgets.talretix.models.CategoryButtonState
import com.zalroria.coto.common.presentation.widgets.talretix.models.SubCategoryButtonState
import com.zalroria.coto.domain.errors.ErrorState
import com.zalroria.coto.domain.models.category.Category
import com.zalroria.coto.domain.models.community.Community
import com.zalroria.coto.features.createcommunity.communitycategories.presentations.models.CategoryScreenType
import com.zalroria.coto.features.createcommunity.communitycategories.presentations.models.CommunityCategoryUiState
import com.zalroria.coto.features.createcommunity.communitycategories.presentations.models.LandingCategoryState
import com.zalroria.coto.features.createcommunity.communitycategories.presentations.models.SearchCategoryState
import com.zalroria.coto.features.createcommunity.communityinfo.presentations.models.CreateCommunityInfo
import com.zalroria.coto.presentation.navigation.models.CreateCommunityBundle
import com.zalroria.coto.presentation.navigation.models.FromType
import com.zalroria.coto.presentation.navigation.models.Screen
import com.zalroria.coto.presentation.navigation.models.ShareType

import dagger.hilt.android.lifecycle.HiltViewModel

import app.navigation.NavigationRouter

import app.community.usecase.CommunityInviteSource
import app.community.usecase.SendOwnerNotificationUseCase
import app.community.usecase.CommunityBanSource
import app.community.usecase.CommunityEventSource
import app.community.usecase.ContentSearchUseCase
import app.community.usecase.UploadCommunityImageUseCase
import app.community.usecase.GetCommunityUseCase

import app.core.dispatcher.CoroutineDispatcherProvider2

import app.core.result.Result2

import app.general.extensions.ScreenEvent2 as ScreenEvent
import app.tracking.AnalyticsTracker

import app.event.CommunityEvent

import flow.Emitter

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import referral.cache.ReferralConfigDelegate
import referral.cache.ReferralConfigCache

import savedstate.savedStateFlow

import timber.log.Timber

import data.remote.LoadResult

import world.eve.coto.R

import javax.inject.Inject
import app.navigation.ScreenDestination
import navigation.toDestination

/**
 * Hilt injects the constructor. communityEventBus and getCategorySubCategorySearchUseCase are
 * public rather than private, so the file-level extension functions below can reach them.
 */
@HiltViewModel
class CommunityCategoryViewModelImpl @Inject constructor(
    val communityEventBus: Emitter<CommunityEvent>,
    savedStateHandle: SavedStateHandle,
    private val screenNavigator: NavigationRouter,
    private val dispatcherProvider: CoroutineDispatcherProvider2,
    private val getCommunityByIdUseCase: GetCommunityUseCase,
    private val getCategoriesUseCase: CommunityEventSource,
    val getCategorySubCategorySearchUseCase: ContentSearchUseCase,
    private val createCommunityUseCase: CommunityInviteSource,
    private val uploadCommunityImageUseCase: UploadCommunityImageUseCase,
    private val updateCommunityDataUseCase: CommunityBanSource,
    private val sendCommunityOwnerNotificationUseCase: SendOwnerNotificationUseCase,
    private val tracker: AnalyticsTracker,
    private val getReferralConfigUseCase: ReferralConfigDelegate,
    private val referralCachedConfigsUseCase: ReferralConfigCache,
) : CommunityCategoryViewModel() {
    /**
     * INITIAL_VALUE is the default for saved-state keys and the fallback for missing ids and
     * cursors. SEARCH_MIN_CHARACTER of 1 means any non-empty query searches. QUERY_DEBOUNCE is in
     * milliseconds. SUBCATEGORY_LIMIT caps selected subcategories at three.
     */
    companion object {
        const val INITIAL_VALUE = ""
        const val SEARCH_MIN_CHARACTER = 1
        const val QUERY_DEBOUNCE = 500L
        private const val SUBCATEGORY_LIMIT = 3
    }

    /**
     * Every change goes through state.update with copy(), so each step rebuilds the whole UI state
     * from the previous value rather than mutating it.
     */
    override val state: MutableStateFlow<CommunityCategoryUiState> =
        MutableStateFlow(CommunityCategoryUiState())

    /**
     * Restored from the saved-state key "community_id" and empty when the key is absent. The edit
     * flow uses it both to load the community and to send the category update.
     */
    private val communityId: MutableStateFlow<String> = savedStateHandle.savedStateFlow(
        viewModelScope,
        "community_id",
        INITIAL_VALUE
    )

    /**
     * Restored from the saved-state key "from_type". It is read once in init to choose between the
     * create flow and the edit flow.
     */
    private val type: MutableStateFlow<String> = savedStateHandle.savedStateFlow(
        viewModelScope,
        "from_type",
        INITIAL_VALUE
    )

    /**
     * This flag is shared between the two steps of a subcategory click. The limit check sets it
     * while the list is being rebuilt, and the follow-up state update reads it to decide whether
     * to show the limit message.
     */
    private var updateToastForSubcategoriesLimit = false

    /**
     * Typed text lands here and is collected with a debounce. Because this is a StateFlow, setting
     * the same query twice in a row does not trigger a second search.
     */
    val queryFlow: MutableStateFlow<String> = MutableStateFlow(INITIAL_VALUE)

    /**
     * Holds the running search, so a new query cancels the previous request before it can write
     * stale results.
     */
    private var searchJob: Job? = null

    /**
     * An unknown or empty saved "from_type" falls back to edit mode, so only an exact enum value
     * match (as the type step and the profile edit send it) selects another flow.
     */
    init {
        val fromType =
            FromType.entries.firstOrNull { it.value.compareTo(type.value) == 0 }
                ?: FromType.EDIT_COMMUNITY_CATEGORY_SELECTION
        state.update { it.copy(fromType = fromType) }
        // The query observer starts before any loading, so text typed while categories are still
        // loading is not lost.
        observeSearchQuery()
        // Shows any referral config already in the cache right away. loadReferralConfigs calls
        // this again after refreshing the cache.
        updateGainButton()
        // In edit mode the community must be in state before categories are mapped, because
        // updateSelectedCategory marks subcategories as selected from that community. For this
        // reason loadCategories runs only after getCommunityDetails succeeds. The create flow
        // loads categories immediately.
        if (state.value.fromType == FromType.EDIT_COMMUNITY_CATEGORY_SELECTION) getCommunityDetails(
            communityId.value
        )
        else loadCategories()

        loadReferralConfigs()
    }

    private fun clearStackAndLaunchCommunityFeedPage(communityId: String) {
        Timber.i("clearStackAndLaunchCommunityFeedPage")
        // The guard checks the community stored in state, not the communityId parameter. Nothing
        // navigates until a community has been created or loaded.
        if (state.value.community?.id.isNullOrEmpty()) return

        // Get the previous screen and determine the navigation target
        val navigateBackTo = when (state.value.previousScreen) {
            // The back target is chosen from the route saved by updatePreviousScreen. For example,
            // a HomeLanding route leads to HomeFeed, while a null or unknown route falls back to
            // CommunityFeed.
            Screen.CommunityFeed().route -> Screen.ExploreCommunity()
            Screen.Connections().route -> Screen.Connections()
            Screen.HomeLanding().route -> Screen.HomeFeed()
            else -> Screen.CommunityFeed()
        }

        Timber.i("clearStackAndLaunchCommunityFeedPage: navigateBackTo: $navigateBackTo")
        // Launch navigation on main dispatcher
        viewModelScope.launch(dispatcherProvider.main) {
            state.update { it.copy(isLoading = false) }
            // Opens the community feed with the community id and with isFromDeepLink passed as the
            // string "true" or "false". After that, a Back event is emitted on the community bus.
            screenNavigator.navigate(
                ScreenDestination(navigateBackTo, Screen.CommunityFeed(), mapOf(
                        "community_id" to communityId,
                        "general_landing" to "interactive",
                        "deep_link_source" to state.value.isFromDeepLink.toString()
                    ), emptyMap(), false)
            )
            communityEventBus.emit(CommunityEvent.Back)
        }
    }

    private fun fetchMoreCategoryData() {
        // The loader is picked by the current screen type. A null response means the request
        // failed and onFailure has already reported it, so nothing is appended.
        viewModelScope.launch(dispatcherProvider.main) {
            val responseModel = when (state.value.screenType) {
                CategoryScreenType.Landing -> getMoreLandingCategory()
                CategoryScreenType.Search -> getMoreCategoriesForQuery()
            }

            if (responseModel != null) renderMoreCategories(responseModel)
        }
    }

    /**
     * Returns a new subcategory list in which only the entry whose id matches is changed. An
     * unselected entry becomes selected only while the limit is not yet reached. A selected entry
     * is always deselected, which also clears the limit flag.
     */
    private fun getChangedSubCategories(
        subCategoryList: List<SubCategoryButtonState>,
        subCategoryId: String,
        isLanding: Boolean,
    ): List<SubCategoryButtonState> {
        Timber.i("getChangedSubCategories")
        // This reads the current state, not the list being rebuilt, so the limit counts the
        // selections made before this click.
        val list = if (isLanding) state.value.landingCategoryState.landingCategoryList
        else state.value.searchCategoryState.searchCategoryList
        return subCategoryList.map { subCategoryButtonState ->
            if (subCategoryButtonState.id == subCategoryId) {
                // The && short-circuits, so the limit check and its flag update run only when
                // trying to select. If three are already selected, a fourth click leaves the entry
                // unselected and the flag set to true.
                if (!subCategoryButtonState.isSelected && !isSubCategoryLimitPassed(list))
                    subCategoryButtonState.copy(isSelected = true)
                else {
                    if (subCategoryButtonState.isSelected) updateToastForSubcategoriesLimit = false
                    subCategoryButtonState.copy(isSelected = false)
                }
            } else subCategoryButtonState
        }
    }

    private fun getCommunityDetails(communityId: String) {
        Timber.i("getCommunityDetails")
        viewModelScope.launch(dispatcherProvider.main) {
            // On success the community is stored before categories load, which lets its
            // subcategories be preselected. On failure categories are never loaded, and only the
            // error message is shown.
            when (val result = getCommunityByIdUseCase.getCommunity(communityId)) {
                is Result2.Success -> {
                    state.update { it.copy(community = result.value) }
                    loadCategories()
                }

                is Result2.Failure -> {
                    onFailure(result.error)
                }
            }
        }
    }

    /**
     * Fetches the next page of search results for the stored query. A missing cursor becomes
     * INITIAL_VALUE. Success only clears the loading flag set by onShowMoreClick, and the caller
     * appends the page.
     */
    private suspend fun getMoreCategoriesForQuery(): PaginatedContentResponse? {
        // 1) get next page cursor
        val cursor = state.value.searchCategoryState.nextPageCursor

        // 2) paged result query parameter
        val pagedResultQueryParams =
            QueryParams(state.value.query, pageCursor = cursor ?: INITIAL_VALUE)

        // 3) call api
        return when (val result =
            getCategorySubCategorySearchUseCase(pagedResultQueryParams)) {
            is Result2.Success -> {
                // Clears the spinner started by onShowMoreClick. The appended items are rendered
                // later by renderMoreCategories.
                state.update { it.copy(isLoading = false) }
                result.value
            }

            is Result2.Failure -> {
                // 4) Update loading state
                onFailure(result.error)
                null
            }
        }
    }

    /**
     * Fetches the next page of landing categories. Unlike the search path, a null cursor is passed
     * through unchanged.
     */
    private suspend fun getMoreLandingCategory(): PaginatedContentResponse? {
        // 1) get next page cursor
        val cursor = state.value.landingCategoryState.nextPageCursor

        // 2) paged result query parameter
        val pagedResultQueryParams =
            QueryParams(pageCursor = cursor)

        // 3) call api
        return when (val result = getCategoriesUseCase.getCategories(pagedResultQueryParams)) {
            is Result2.Success -> {
                state.update { it.copy(isLoading = false) }
                result.value
            }

            is Result2.Failure -> {
                // 4) Update loading state
                onFailure(result.error)
                null
            }
        }
    }

    /**
     * Returns the selected category id and its selected subcategory ids, taken from whichever list
     * is currently shown. This is the category data sent when creating a community.
     */
    private fun getSelectedCategoryIds(): Pair<String, List<String>> {
        return when (state.value.screenType) {
            CategoryScreenType.Landing ->
                getSelectedCategorySubCategoryIdsPair(state.value.landingCategoryState.landingCategoryList)

            CategoryScreenType.Search ->
                getSelectedCategorySubCategoryIdsPair(state.value.searchCategoryState.searchCategoryList)
        }
    }

    /**
     * Returns the titles of the first selected category and of its first selected subcategory.
     * Each title is empty when nothing is selected. Only the category title is used, as the
     * analytics interest.
     */
    private fun getSelectedCategoryName(): Pair<String, String> {
        val list = when (state.value.screenType) {
            CategoryScreenType.Landing -> state.value.landingCategoryState.landingCategoryList
            CategoryScreenType.Search -> state.value.searchCategoryState.searchCategoryList
        }
        val categoryName = list.firstOrNull { it.isSelected }
        return Pair(
            categoryName?.title ?: "",
            categoryName?.subCategories?.firstOrNull {
                it.isSelected
            }?.title ?: ""
        )
    }

    /**
     * Only the first selected category counts. For example, category "A" with subcategories a1 and
     * a3 selected gives ("A", ["a1", "a3"]). When no category is selected the result is ("", []).
     */
    private fun getSelectedCategorySubCategoryIdsPair(categoryButtonStateList: List<CategoryButtonState>): Pair<String, List<String>> {
        val list = arrayListOf<String>()
        val category = categoryButtonStateList.firstOrNull { it.isSelected }
        category?.subCategories?.filter { it.isSelected }?.forEach { list.add(it.id) }
        return Pair(category?.id ?: "", list)
    }

    /**
     * Gives true only when the first selected category has at least one selected subcategory. With
     * no selected category the chain yields null, the fallback is true, and the negation makes the
     * result false.
     */
    fun isAnySubCategorySelected(categoryList: List<CategoryButtonState>): Boolean {
        val result =
            categoryList.firstOrNull { it.isSelected }?.subCategories?.filter { it.isSelected }
                ?.isEmpty() ?: true
        Timber.i("isAnySubCategorySelected: $result")
        return result.not()
    }

    /**
     * Enables create only when the clicked parent category has a selected subcategory in the given
     * list. Both callers run it in a second update, so it sees the list already rebuilt.
     */
    private fun isEnableCreateCommunity(parentCategoryId: String, isLanding: Boolean): Boolean {
        val list =
            if (isLanding) state.value.landingCategoryState.landingCategoryList else state.value.searchCategoryState.searchCategoryList
        return list.any { categoryButtonState ->
            if (parentCategoryId == categoryButtonState.id) {
                categoryButtonState.subCategories?.any { it.isSelected } ?: false
            } else {
                false
            }
        }
    }

    /**
     * Counts the selected subcategories of the first selected category and stores the result in
     * the shared toast flag as a side effect. For example, two selected gives false, so a third
     * may be picked; three selected gives true.
     */
    private fun isSubCategoryLimitPassed(categoryButtonStateList: List<CategoryButtonState>): Boolean {
        Timber.i("isSubCategoryLimitPassed")
        val subCategoryList = getSelectedCategorySubCategoryIdsPair(categoryButtonStateList)
        updateToastForSubcategoriesLimit = subCategoryList.second.size >= SUBCATEGORY_LIMIT
        return updateToastForSubcategoriesLimit
    }

    private fun loadCategories() {
        Timber.i("loadCategories")
        viewModelScope.launch(dispatcherProvider.main) {
            // Forces the Landing screen type before the fetch, because onInitialDataFetched
            // chooses its target list by screen type. The list that the results land in is decided
            // when the response arrives.
            state.update {
                it.copy(
                    isLoading = true,
                    screenType = CategoryScreenType.Landing
                )
            }
            // Empty QueryParams request the first page. The cursor returned with it is stored for
            // "show more".
            when (val result = getCategoriesUseCase.getCategories(QueryParams())) {
                is Result2.Failure -> onFailure(result.error)
                is Result2.Success -> {
                    result.value.run {
                        onInitialDataFetched(this.categories, nextPageCursor)
                    }
                }
            }
        }
    }

    private fun loadReferralConfigs() {
        Timber.i("loadReferralConfigs")
        viewModelScope.launch(dispatcherProvider.main) {
            // On success the configs are cached and the gain button is re-read from the cache. A
            // failure is only logged, so any config the init call took from the cache stays shown.
            when (val result = getReferralConfigUseCase()) {
                is Result2.Success -> {
                    Timber.i("Fetch referral configs success, ${result.value.configs.size}")
                    referralCachedConfigsUseCase.saveConfigs(result.value.configs)
                    updateGainButton()
                }

                is Result2.Failure -> {
                    Timber.e("Fetch referral configs failed, ${result.error}")
                }
            }
        }
    }

    private fun observeSearchQuery() {
        Timber.i("observeSearchQuery")
        viewModelScope.launch(dispatcherProvider.main) {
            // The initial empty value also reaches search after the debounce, and search ignores
            // it because it is shorter than SEARCH_MIN_CHARACTER. Typing within 500 ms of the
            // previous keystroke resets the wait.
            queryFlow
                .debounce(QUERY_DEBOUNCE)
                .collect { query ->
                    search(query)
                }
        }
    }

    /**
     * isExpanded is the button's current expansion, and the update functions store its negation,
     * which makes a click a toggle.
     */
    private fun onCategoryClick(categoryId: String, isExpanded: Boolean) {
        when (state.value.screenType) {
            CategoryScreenType.Landing -> updateLandingCategoryState(categoryId, isExpanded)
            CategoryScreenType.Search -> updateSearchCategoryState(categoryId, isExpanded)
        }
    }

    private fun onCreateClicked(createCommunityInfo: CreateCommunityInfo) {
        Timber.i("onCreateClicked: ${createCommunityInfo.communityName}")
        // The steps run in order. Loading is shown, the selection is read, and the analytics
        // events fire before the network call. The chain then goes from create to image upload,
        // owner notification and the share bottom sheet. A create failure stops the chain at
        // onFailure.
        state.update { it.copy(isLoading = true) }
        val selectedCategoryIds = getSelectedCategoryIds()
        triggerEvent(getSelectedCategoryName().first, createCommunityInfo)
        viewModelScope.launch(dispatcherProvider.main) {

            // The arguments are positional, so their order must match the request body
            // constructor. The order is category id, community type, joining type, subcategory
            // ids, description, then name.
            val createCommunityRequestBody = CreateCommunityRequestBody(
                selectedCategoryIds.first,
                createCommunityInfo.communityType,
                createCommunityInfo.joiningType,
                selectedCategoryIds.second,
                createCommunityInfo.description,
                createCommunityInfo.communityName
            )

            when (val result = createCommunityUseCase.createCommunity(createCommunityRequestBody)) {
                is Result2.Failure -> {
                    onFailure(result.error)
                }

                is Result2.Success -> onCreateCommunitySuccess(
                    result.value,
                    createCommunityInfo
                )
            }
        }
    }

    /**
     * Stores the created community so that the share and navigation steps can read its id. A null
     * community passes INITIAL_VALUE as the id to the image upload.
     */
    private suspend fun onCreateCommunitySuccess(
        community: Community?,
        createCommunityInfo: CreateCommunityInfo,
    ) {
        Timber.i("onCreateCommunitySuccess: ${createCommunityInfo.communityName}")
        state.update { it.copy(community = community) }
        uploadCommunityImage(community?.id ?: INITIAL_VALUE, createCommunityInfo.communityImageUri)
    }

    /**
     * Prefers the inner API error message for GenericApiError and otherwise uses the throwable's
     * own message. A null error or message becomes empty. Loading is always cleared, and a
     * server-error event carrying that message is raised.
     */
    fun onFailure(throwable: Throwable? = null) {
        Timber.w("onFailure: $throwable")
        val message = if (throwable is ErrorState.GenericApiError) {
            throwable.error.message ?: ""
        } else {
            throwable?.message ?: ""
        }
        state.update {
            it.copy(
                isLoading = false,
                screenEvent = ScreenEvent.ErrorStateMessage(
                    messageRes = R.string.server_error_message,
                    message = message
                )
            )
        }
    }

    /**
     * Replaces the current list and its cursor instead of appending to them. It serves both the
     * first landing page and a new search.
     */
    fun onInitialDataFetched(categories: List<Category>, nextPageCursor: String?) {
        Timber.i("onInitialDataFetched")
        // Each category is passed through updateSelectedCategory before it is wrapped, so in edit
        // mode the community's current subcategories arrive already selected. The click lambda
        // drops the middle argument that CategoryButtonState passes.
        val categoryList = categories.map { category ->
            updateSelectedCategory(category)
            CategoryButtonState.from(
                category,
                { categoryId, _, isExpanded -> onCategoryClick(categoryId, isExpanded) },
                ::onSubCategoryClick
            )
        }

        when (state.value.screenType) {
            CategoryScreenType.Landing -> {
                state.update {
                    it.copy(
                        isLoading = false,
                        landingCategoryState = LandingCategoryState(
                            landingCategoryList = categoryList, nextPageCursor = nextPageCursor
                        )
                    )
                }
            }

            // Only the search state tracks emptiness. For example, a query with zero categories
            // sets isNoItemsError to true so the screen can show its empty message.
            CategoryScreenType.Search -> {
                state.update {
                    it.copy(
                        isLoading = false,
                        searchCategoryState = SearchCategoryState(
                            searchCategoryList = categoryList,
                            nextPageCursor = nextPageCursor,
                            isNoItemsError = categories.isEmpty()
                        )
                    )
                }
            }
        }
    }

    /**
     * Clears loading, and opens the share bottom sheet only when the notification call returned
     * true.
     */
    private fun onSendCommunityOwnerNotificationSuccess(isSuccess: Boolean) {
        Timber.i("onSendCommunityOwnerNotificationSuccess: $isSuccess")
        state.update {
            it.copy(
                isLoading = false,
                showShareCommunityBottomSheet = isSuccess
            )
        }
    }

    /**
     * The parent and subcategory ids are routed to the list that matches the current screen type.
     */
    fun onSubCategoryClick(parentCategoryId: String, subCategoryId: String) {
        Timber.i("onSubCategoryClick")
        when (state.value.screenType) {
            CategoryScreenType.Landing -> onSubCategoryClickForLanding(
                parentCategoryId,
                subCategoryId
            )

            CategoryScreenType.Search -> onSubCategoryClickForSearch(
                parentCategoryId,
                subCategoryId
            )
        }
    }

    private fun onSubCategoryClickForLanding(parentCategoryId: String, subCategoryId: String) {
        Timber.i("onSubCategoryClickForLanding")
        // The first update rebuilds the list with the clicked subcategory toggled and turns create
        // off. A separate update follows because isEnableCreateCommunity and the toast flag read
        // state.value, which holds the rebuilt list only after this update has been applied.
        state.update { states ->
            val list = states.landingCategoryState.landingCategoryList.map { categoryButtonState ->
                if (parentCategoryId == categoryButtonState.id) {
                    categoryButtonState.copy(
                        subCategories = getChangedSubCategories(
                            categoryButtonState.subCategories, subCategoryId, true
                        )
                    )
                } else {
                    categoryButtonState
                }
            }
            states.copy(
                canEnableCreateCommunity = false,
                landingCategoryState = states.landingCategoryState.copy(landingCategoryList = list)
            )
        }
        // Recomputes create availability from the new list. The limit message replaces the current
        // screen event only when the click was blocked; otherwise the existing event is kept.
        state.update {
            it.copy(
                canEnableCreateCommunity = isEnableCreateCommunity(parentCategoryId, true),
                screenEvent = if (updateToastForSubcategoriesLimit) ScreenEvent.ErrorStateMessage(
                    messageRes = R.string.sub_categories_selections_limit_exceeded
                ) else it.screenEvent
            )
        }
    }

    private fun onSubCategoryClickForSearch(parentCategoryId: String, subCategoryId: String) {
        Timber.i("onSubCategoryClickForSearch")
        // This mirrors the landing handler for the search list, using the same two-step update and
        // the same limit flag.
        state.update { states ->
            val list = states.searchCategoryState.searchCategoryList.map { categoryButtonState ->
                if (parentCategoryId == categoryButtonState.id) {
                    categoryButtonState.copy(
                        subCategories = getChangedSubCategories(
                            categoryButtonState.subCategories, subCategoryId, isLanding = false
                        )
                    )
                } else {
                    categoryButtonState
                }
            }
            states.copy(
                canEnableCreateCommunity = false,
                searchCategoryState = states.searchCategoryState.copy(searchCategoryList = list)
            )
        }
        state.update {
            it.copy(
                canEnableCreateCommunity = isEnableCreateCommunity(parentCategoryId, false),
                screenEvent = if (updateToastForSubcategoriesLimit) ScreenEvent.ErrorStateMessage(
                    messageRes = R.string.sub_categories_selections_limit_exceeded
                ) else it.screenEvent
            )
        }
    }

    /**
     * Appends a page to the current list and replaces the cursor with the response's cursor. A
     * null response appends nothing and clears the cursor. For example, 10 existing items plus a
     * page of 5 gives 15.
     */
    private fun renderMoreCategories(responseModel: PaginatedContentResponse?) {
        val list = responseModel?.categories?.map {
            updateSelectedCategory(it)
            CategoryButtonState.Companion.from(
                it,
                { categoryId, _, isExpanded -> onCategoryClick(categoryId, isExpanded) },
                ::onSubCategoryClick
            )
        } ?: emptyList()

        when (state.value.screenType) {
            CategoryScreenType.Landing -> {
                state.update {
                    it.copy(
                        landingCategoryState = LandingCategoryState(
                            landingCategoryList = state.value.landingCategoryState.landingCategoryList + list,
                            nextPageCursor = responseModel?.nextPageCursor
                        )
                    )
                }
            }

            // Building a fresh SearchCategoryState leaves isNoItemsError at its default of false
            // after a page is appended.
            CategoryScreenType.Search -> {
                state.update {
                    it.copy(
                        searchCategoryState = SearchCategoryState(
                            searchCategoryList = state.value.searchCategoryState.searchCategoryList + list,
                            nextPageCursor = responseModel?.nextPageCursor
                        )
                    )
                }
            }
        }
    }

    /**
     * Cancels the previous search before launching a new one. A query shorter than
     * SEARCH_MIN_CHARACTER launches a job that does nothing, so the current screen stays as it is,
     * and showLandingPage is the way back. A valid query switches to Search and stores the query,
     * which the "show more" requests reuse.
     */
    fun search(queryString: String) {
        Timber.i("search: $queryString")
        searchJob?.cancel()
        searchJob = viewModelScope.launch(dispatcherProvider.main) {
            if (queryString.length >= SEARCH_MIN_CHARACTER) {
                state.update {
                    it.copy(
                        screenType = CategoryScreenType.Search,
                        query = queryString
                    )
                }
                when (val result =
                    getCategorySubCategorySearchUseCase(QueryParams(queryString))) {
                    is Result2.Failure -> onFailure(result.error)
                    is Result2.Success -> onInitialDataFetched(
                        result.value.categories,
                        result.value.nextPageCursor
                    )
                }
            }
        }
    }

    /**
     * Shows loading and sends the user ids stored by updateSelectedUserIds. Those ids are read
     * inside the coroutine, when the request body is built.
     */
    private fun sendCommunityOwnerNotification(
        communityId: String,
    ) {
        Timber.i("sendCommunityOwnerNotification")
        state.update { it.copy(isLoading = true) }
        viewModelScope.launch(dispatcherProvider.main) {
            val requestBody = SendCommunityOwnerNotificationRequestBody(
                communityId = communityId, userIds = state.value.selectedUserIds
            )
            when (val result =
                sendCommunityOwnerNotificationUseCase.sendOwnerNotification(requestBody)) {
                is Result2.Failure -> onFailure(result.error)
                is Result2.Success -> onSendCommunityOwnerNotificationSuccess(result.value)
            }
        }
    }

    /**
     * Sends two events: the topic event with the category title, and the creation event, which
     * also carries the trimmed availability and joining-type names.
     */
    private fun triggerEvent(categoryName: String, createCommunityInfo: CreateCommunityInfo) {
        Timber.i("triggerEvent: $categoryName")
        tracker.track(
            eventName = "community_topic",
            properties = mapOf(
                "community_interest" to categoryName
            )
        )
        tracker.track(
            eventName = "community_created",
            properties = mapOf(
                "community_interest" to categoryName,
                "availability" to createCommunityInfo.communityTypeName.trim(),
                "community_joining_type" to createCommunityInfo.joiningTypeName.trim()
            )
        )
    }

    private fun triggerShareAndInviteEvent() {
        // Reports an empty community id when no community is in state.
        val communityId = state.value.community?.id ?: INITIAL_VALUE
        tracker.track(
            eventName = "share_and_invite",
            properties = mapOf(
                "community_id" to communityId
            )
        )
    }

    /**
     * This is the edit flow. Nothing happens unless at least one subcategory is selected: no
     * loading, no request and no navigation. The request targets the saved communityId rather than
     * the community held in state.
     */
    private fun updateCommunityCategory() {
        val list = arrayListOf<String>()
        val idPair = when (state.value.screenType) {
            CategoryScreenType.Landing -> {
                Timber.i("updateCommunityCategory: Landing")
                getSelectedCategorySubCategoryIdsPair(
                    state.value.landingCategoryState.landingCategoryList
                )
            }

            CategoryScreenType.Search -> {
                Timber.i("updateCommunityCategory: Search")
                getSelectedCategorySubCategoryIdsPair(
                    state.value.searchCategoryState.searchCategoryList
                )
            }
        }
        list.addAll(idPair.second)
        if (list.isNotEmpty()) {
            val updatedCommunity = UpdateCommunityParams.UpdateCommunityCategoriesParams(
                categoryId = idPair.first, subCategoryIds = list
            )
            state.update { it.copy(isLoading = true) }
            viewModelScope.launch(dispatcherProvider.main) {
                when (val result =
                    updateCommunityDataUseCase.updateCommunityCategories(
                        communityId.value,
                        updatedCommunity
                    )) {
                    is Result2.Failure -> onFailure(result.error)
                    is Result2.Success -> {
                        // Stores the updated community and clears loading. The CommunityLoaded
                        // event is emitted in its own coroutine, so navigating back does not wait
                        // for it.
                        val community = result.value
                        state.update { it.copy(isLoading = false, community = community) }
                        viewModelScope.launch(dispatcherProvider.main) {
                            community?.let { emitCommunityLoaded(it) }
                        }
                        onBackClicked()
                    }
                }
            }
        }
    }

    /**
     * Picks the referral config whose name matches the community-created card. The result is null
     * when the cache has no such entry.
     */
    private fun updateGainButton() {
        Timber.i("updateGainButton")
        val responses = referralCachedConfigsUseCase.getConfigs()
        //check if a config with given name exists
        val res = responses.firstOrNull { it.name == ReferralConfigType.COMMUNITY_CREATED_CARD.value }
        state.update { it.copy(referralConfigItem = res) }
    }

    /**
     * Works like an accordion. The clicked category flips its expanded and selected state, every
     * other category collapses and is deselected, and all subcategories in every category are
     * cleared. For example, opening B while A is open with a1 selected leaves only B open, with
     * nothing selected, and create disabled.
     */
    private fun updateLandingCategoryState(categoryId: String, isExpanded: Boolean) {
        state.update { states ->
            val list = states.landingCategoryState.landingCategoryList.map { categoryButtonState ->
                if (categoryId == categoryButtonState.id) {
                    val subCategoryList =
                        categoryButtonState.subCategories.map { it.copy(isSelected = false) }
                    categoryButtonState.copy(
                        subCategories = subCategoryList,
                        isExpanded = isExpanded.not(),
                        isSelected = isExpanded.not()
                    )
                } else {
                    val subCategoryList =
                        categoryButtonState.subCategories.map { it.copy(isSelected = false) }
                    categoryButtonState.copy(
                        subCategories = subCategoryList,
                        isExpanded = false,
                        isSelected = false
                    )
                }
            }
            states.copy(
                canEnableCreateCommunity = false,
                landingCategoryState = states.landingCategoryState.copy(landingCategoryList = list)
            )
        }
    }

    /**
     * Uses the same accordion rule as the landing list, applied to the search results.
     */
    private fun updateSearchCategoryState(categoryId: String, isExpanded: Boolean) {
        state.update { states ->
            val list = states.searchCategoryState.searchCategoryList.map { categoryButtonState ->
                if (categoryId == categoryButtonState.id) {
                    val subCategoryList =
                        categoryButtonState.subCategories.map { it.copy(isSelected = false) }
                    categoryButtonState.copy(
                        subCategories = subCategoryList,
                        isExpanded = isExpanded.not(),
                        isSelected = isExpanded.not()
                    )
                } else {
                    val subCategoryList =
                        categoryButtonState.subCategories.map { it.copy(isSelected = false) }
                    categoryButtonState.copy(
                        subCategories = subCategoryList,
                        isExpanded = false,
                        isSelected = false
                    )
                }
            }
            states.copy(
                canEnableCreateCommunity = false,
                searchCategoryState = states.searchCategoryState.copy(searchCategoryList = list)
            )
        }
    }

    /**
     * Marks each subcategory selected when the community in state has a subcategory with the same
     * id, and skips entries with empty ids. This changes the Category objects in place. With no
     * community, as in the create flow, every subcategory is set to unselected.
     */
    private fun updateSelectedCategory(category: Category) {
        val communitySelectedSubCategoriesIds =
            state.value.community?.subCategories?.filter { it.id.isNotEmpty() }
        category.subCategories.forEach { subCategory ->
            val isCategorySelected =
                communitySelectedSubCategoriesIds?.filter { it.id == subCategory.id }
            subCategory.isSelected = isCategorySelected?.isNotEmpty() ?: false
        }
    }

    /**
     * Stores the share-link request state.
     */
    private fun updateShareTo(newState: LoadResult) {
        Timber.i("updateShareTo: $newState")
        state.update { it.copy(shareLinkRequestState = newState) }
    }

    private suspend fun uploadCommunityImage(
        communityId: String,
        communityImagePath: String?,
    ) {
        // A missing image path becomes an empty string.
        val query = UploadImageQueryParams(
            imageType = ImageType.AVATAR,
            imagePath = communityImagePath ?: "",
            communityId = communityId
        )
        // Both outcomes go on to the owner notification, so a failed image upload never stops the
        // flow and is not shown to the user.
        when (uploadCommunityImageUseCase.uploadImage(query)) {
            is Result2.Failure ->
                sendCommunityOwnerNotification(communityId)

            is Result2.Success -> sendCommunityOwnerNotification(
                communityId
            )
        }
    }

    fun onBackClicked() {
        Timber.i("onBackClicked")
        viewModelScope.launch(dispatcherProvider.main) {
            screenNavigator.navigate(Screen.Back().toDestination())
        }
    }

    /**
     * Any fromType other than the create value, including the edit fallback chosen in init, goes
     * down the category-update path.
     */
    fun onNextClick() {
        Timber.i("onNextClick")
        if (state.value.fromType == FromType.CREATE_COMMUNITY_CATEGORY_SELECTION) {
            // Relies on updateInputParams having been called. Otherwise the default
            // CreateCommunityInfo is sent.
            onCreateClicked(state.value.createCommunityInfo)
        } else {
            updateCommunityCategory()
        }
    }

    /**
     * Resets the event after the screen has shown it, so the same message is not shown again when
     * the state is collected again.
     */
    fun onScreenEventsShown() {
        Timber.i("onScreenEventsShown")
        state.update { it.copy(screenEvent = ScreenEvent.NoEvent) }
    }

    fun onShareClick() {
        Timber.i("onShareClicked")
        val communityId = state.value.community?.id
        // Without a stored community there is nothing to share, so the click is ignored.
        if (communityId.isNullOrEmpty()) {
            Timber.i("onShareClicked: Community id is null or empty")
            return
        }
        // Waits 500 ms before tracking and navigating. The community id is read again after the
        // delay when building the share destination.
        viewModelScope.launch {
            // 2) delay for 500ms
            delay(500)
            // 3) track
            triggerShareAndInviteEvent()
            // 4) navigate to Share page
            screenNavigator.navigate(
                Screen.ShareAndReferScreen().toDestination(mapOf(
                        "share_type" to ShareType.COMMUNITY.name,
                        "share_id" to (state.value.community?.id
                            ?: INITIAL_VALUE)
                    ))
            )
        }
    }

    /**
     * Dismissing the sheet and completing the share both end by leaving for the community feed.
     */
    fun onShareCommunityBottomSheetDismiss() {
        Timber.i("onShareCommunityBottomSheetDismiss")
        val communityId = state.value.community?.id ?: INITIAL_VALUE
        clearStackAndLaunchCommunityFeedPage(communityId)
    }

    fun onShowMoreClick() {
        Timber.i("onShowMoreClick")
        // The spinner set here is cleared by a successful page fetch or by onFailure.
        state.update { it.copy(isLoading = true) }
        fetchMoreCategoryData()
    }

    fun setQuery(query: String) {
        Timber.i("setQuery: $query")
        // Only feeds the debounced flow. The actual search runs through observeSearchQuery.
        queryFlow.update { query }
    }

    fun shareCompleted() {
        Timber.i("shareCompleted")
        // Marks the share-link state as loading before leaving for the feed.
        updateShareTo(LoadResult.Loading)
        val communityId = state.value.community?.id ?: INITIAL_VALUE
        clearStackAndLaunchCommunityFeedPage(communityId)
    }

    fun showLandingPage() {
        Timber.i("showLandingPage")
        // Landing selections survive while search results are shown, so create availability is
        // recomputed from the landing list. The search state is reset to empty.
        state.update {
            it.copy(
                canEnableCreateCommunity = isAnySubCategorySelected(state.value.landingCategoryState.landingCategoryList),
                screenType = CategoryScreenType.Landing,
                searchCategoryState = SearchCategoryState()
            )
        }
    }

    /**
     * Copies the info from the earlier create step that onNextClick sends in the create flow.
     */
    fun updateInputParams(bundle: CreateCommunityBundle) {
        Timber.i("updateInputParams: ${bundle.communityName}")
        val createCommunityInfo = CreateCommunityInfo(
            communityImageUri = bundle.communityImageUri,
            communityName = bundle.communityName,
            description = bundle.description,
            communityType = bundle.communityType,
            joiningType = bundle.joiningType,
            communityTypeName = bundle.communityTypeName,
            joiningTypeName = bundle.joiningTypeName
        )
        state.update {
            it.copy(createCommunityInfo = createCommunityInfo)
        }
    }

    /**
     * Forwarded to the feed as the "deep_link_source" argument when leaving after a share.
     */
    fun updateIsFromDeepLink(isFromDeepLink: Boolean) {
        Timber.i("updateIsFromDeepLink() called  isFromDeepLink status: $isFromDeepLink")
        state.update {
            it.copy(isFromDeepLink = isFromDeepLink)
        }
    }

    /**
     * Decides where back navigation leads after the community is shared.
     */
    fun updatePreviousScreen(previousScreen: String) {
        Timber.i("updatePreviousScreen previousScreen: $previousScreen")
        state.update {
            it.copy(previousScreen = previousScreen)
        }
    }

    /**
     * These ids are sent with the owner notification after a community is created.
     */
    fun updateSelectedUserIds(selectedUserIds: List<String>) {
        Timber.i("updateSelectedUserIds: $selectedUserIds")
        state.update { it.copy(selectedUserIds = selectedUserIds) }
    }
}

private const val REDIRECTION_DELAY = 500L

// Queries longer than one character start a search; an empty query returns to the landing screen.
internal fun CommunityCategoryViewModelImpl.search(queryString: String) {
    viewModelScope.launch {
        if (queryString.length > 1) {
            state.update {
                it.copy(
                    screenType =
                        CategoryScreenType.Search,
                    query = queryString,
                    isLoading = true,
                    searchCategoryState = it.searchCategoryState.copy(isNoItemsError = false),
                )
            }
            when (
                val result =
                    getCategorySubCategorySearchUseCase(
                        QueryParams(query = state.value.query),
                    )
            ) {
                is Result2.Success -> {
                    onInitialDataFetched(
                        categories = result.value.categories,
                        nextPageCursor = result.value.nextPageCursor,
                    )
                }
                is Result2.Failure -> {
                    onFailure(throwable = result.error)
                }
            }
        } else if (queryString.isEmpty()) {
            state.update {
                it.copy(
                    query = queryString,
                    screenType = CategoryScreenType.Landing,
                    searchCategoryState = SearchCategoryState(),
                    canEnableCreateCommunity = isAnySubCategorySelected(state.value.landingCategoryState.landingCategoryList),
                )
            }
        }
    }
}

/**
 * Publishes the updated community on the shared event bus. It is emitted after a successful
 * category update.
 */
internal suspend fun CommunityCategoryViewModelImpl.emitCommunityLoaded(community: Community) {
    communityEventBus.emit(
        CommunityEvent.CommunityLoaded(
            community = community,
        ),
    )
}
