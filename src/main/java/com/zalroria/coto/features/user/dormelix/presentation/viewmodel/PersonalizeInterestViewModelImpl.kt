/*
 * Drives an interest-personalization screen through one MutableStateFlow of InterestUiState, which
 * every method reads or rewrites with update. The init block marks loading and launches the
 * user-data flow on the main dispatcher. The save, show-more and user-data flows run in lambda
 * objects that receive this view model. Category and subcategory toggles rebuild the category list
 * and then recompute the next-button flag from every subcategory. Paging failures go through
 * handleError, which clears loading and posts an invalid screen event.
 */
package com.zalroria.coto.features.user.dormelix.presentation.viewmodel

import androidx.lifecycle.viewModelScope
import app.community.coroutines.CommunityPersonalizationRepositoryImpl
import app.core.dispatcher.CoroutineDispatcherProvider2
import app.core.result.Result
import app.core.result.Result2
import com.zalroria.coto.apis.user.main.personalize.domain.models.InterestRequestParam
import dormelix.coroutines.FetchMoreCategoryDataLambda
import dormelix.coroutines.GetUserDataLambda
import dormelix.coroutines.SaveInterestsLambda
import navigation.toDestination
import app.navigation.NavigationRouter
import app.tracking.AnalyticsTracker
import app.user.injection.CommunityUserProvider
import app.user.injection.SearchUseCase
import com.zalroria.coto.apis.community.main.domain.models.PaginatedContentResponse
import com.zalroria.coto.apis.community.main.domain.models.QueryParams
import com.zalroria.coto.apis.user.main.personalize.domain.models.AddInterestRequestParam
import com.zalroria.coto.common.presentation.widgets.talretix.models.CategoryButtonState
import com.zalroria.coto.domain.errors.ErrorState
import com.zalroria.coto.features.user.dormelix.presentation.models.InterestUiState
import com.zalroria.coto.presentation.navigation.models.Screen
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import personalize.usecases.SetInterestListUseCase
import dormelix.coroutines.InterestsBaseViewModel
import timber.log.Timber
import username.validation.ValidationState
import loyalty.terms.GetHistorySettingsUseCase
import world.eve.coto.R
import javax.inject.Inject

/**
 * Most constructor dependencies are public vals, so the lambda objects handed this instance can
 * reach them.
 */
@HiltViewModel
class PersonalizeInterestViewModelImpl @Inject constructor(
    val contentRepository: CommunityPersonalizationRepositoryImpl,
    val dispatcherProvider: CoroutineDispatcherProvider2,
    val navigator: NavigationRouter,
    val setInterestListUseCase: SetInterestListUseCase,
    private val analyticsTracker: AnalyticsTracker,
    val interestsRepository: CommunityUserProvider,
    val historyProvider: SearchUseCase,
    private val historySettingsUseCase: GetHistorySettingsUseCase
) : InterestsBaseViewModel() {

    /**
     * Each change goes through update, which retries its lambda against the latest value, so two
     * quick toggles do not overwrite each other.
     */
    val uiState = kotlinx.coroutines.flow.MutableStateFlow(InterestUiState())

    init {
        Timber.i("getUserData")
        uiState.update { it.copy(isLoading = true) }

        // The user, then the categories; the history setting is read on the way.
        viewModelScope.launch(dispatcherProvider.main) {
            GetUserDataLambda(this@PersonalizeInterestViewModelImpl)()
        }
    }

    suspend fun getHistorySettings() {
        Timber.i("getHistorySettings")
        when (val result = historySettingsUseCase()) {
            is Result.Success -> {
                // Comparing with true turns a null or false value into false: true gives 4
                // indicators, and false or null gives 3.
                val historySettings = result.value == true
                // The number of steps depends on the history setting
                uiState.update {
                    it.copy(
                        numberOfIndicators = if (historySettings) 4 else 3
                    )
                }
            }

            is Result.Failure -> {
                // A failed read falls back to 3 indicators, the same as a false setting, so the
                // step count is always set.
                val error = result.error
                Timber.e(error)
                uiState.update {
                    it.copy(
                        numberOfIndicators = 3
                    )
                }
            }
        }
    }

    suspend fun getMoreLandingCategory(): PaginatedContentResponse? {
        Timber.i("getMoreLandingCategory")

        // The cursor comes from the current state; this method leaves nextPageCursor and the
        // category list untouched and only returns the fetched page.
        val params = QueryParams(pageCursor = uiState.value.nextPageCursor)
        val result = loadNextPageLandingCategory(params)

        var response: PaginatedContentResponse? = null
        when (result) {
            is Result2.Success -> {
                response = result.value
                uiState.update {
                    it.copy(isLoading = false)
                }
            }

            is Result2.Failure -> {
                // Loading is cleared on both paths; a failure shows its error and gives the
                // caller a null response.
                handleError(result.error)
                response = null
            }
        }
        return response
    }

    private suspend fun loadNextPageLandingCategory(param:QueryParams): Result2<PaginatedContentResponse> {
        // The repository call runs on the repository's own default dispatcher, not this view
        // model's provider, so the load leaves the main thread.
        return withContext(contentRepository.dispatcherProvider.default) {
            contentRepository.loadLandingCategoryPage(param)
        }
    }

    fun updateCategorySelection(categoryId: String, isSelected: Boolean) {
        Timber.i("onCategoryClick")
        Timber.i("updateLandingCategoryState")

        uiState.update { state ->
            val categoryList = state.landingCategoryList.map { category ->
                if (categoryId == category.id) {
                    // isSelected is the state before the tap, so the category flips: passing true
                    // sets isSelected and isExpanded to false. Its subcategories are cleared in
                    // both directions, so selecting or deselecting a category restarts its
                    // subcategory picks.
                    val shouldCheckNext = !isSelected
                    category.copy(
                        isSelected = shouldCheckNext,
                        isExpanded = shouldCheckNext,
                        subCategories = category.subCategories.map { subcategory ->
                            subcategory.copy(
                                isSelected = false
                            )
                        }
                    )
                } else {
                    category
                }
            }
            // A false value marks a category-level change; updateSubCategorySelection sets it to
            // true instead.
            state.copy(
                isSubCategoryChanged = false,
                landingCategoryList = categoryList
            )
        }

        // This is read after the first update so it sees the new list; the button flag is written
        // in a second update right after.
        val hasSelected = hasSelectedSubCategory(uiState.value.landingCategoryList)
        uiState.update { it.copy(canEnableNextButton = hasSelected) }

    }

    fun handleError(e: Throwable) {
        Timber.w("onFailure, $e")

        // For GenericApiError the text comes from its inner error, and the elvis below covers a
        // null there; other throwables use their own message, empty when null.
        val message = if (e is ErrorState.GenericApiError) {
            e.error.message
        } else {
            e.message.orEmpty()
        }

        uiState.update {
            it.copy(
                isLoading = false,
                screenEvent = ValidationState.Invalid(R.string.server_error_message, message ?: "")
            )
        }
    }

    fun updateSubCategorySelection(categoryId: String, subCategoryId: String) {
        Timber.i("onSubCategoryClick")
        uiState.update { state ->
            val categoryList = state.landingCategoryList.map { category ->
                if (categoryId == category.id) {
                    category.copy(
                        subCategories = category.subCategories.map { subcategory ->
                            if (subCategoryId == subcategory.id) {
                                subcategory.copy(
                                    isSelected = !subcategory.isSelected
                                )
                            } else {
                                subcategory
                            }
                        }
                    )
                } else {
                    category
                }
            }
            state.copy(
                isSubCategoryChanged = true,
                landingCategoryList = categoryList
            )
        }

        val hasSelected = hasSelectedSubCategory(uiState.value.landingCategoryList)
        uiState.update { it.copy(canEnableNextButton = hasSelected) }

    }

    fun trackInterestSelection(request: AddInterestRequestParam, status: String) {
        Timber.i("triggerEvent")
        // Subcategory ids from all interests are merged into one flat list: interests (a,[1,2])
        // and (b,[3]) give categories [a,b] and sub-interests [1,2,3].
        val categoryIds = request.interests.map {it.categoryId}
        val subCategoryIds = request.interests.flatMap { it.subCategoryIds }

        val properties: Map<String, Any> = mapOf(
            "interests_selected" to categoryIds,
            "sub_interests_selected" to subCategoryIds,
            "status" to status
        )
        analyticsTracker.track("register_for_interest",properties)
    }

    /**
     * Only subcategory picks count, so a selected category with no chosen subcategory gives false,
     * as does an empty list.
     */
    fun hasSelectedSubCategory(landingCategory: List<CategoryButtonState>): Boolean {
        val allSubcategory = landingCategory.flatMap { it.subCategories }
        return allSubcategory.any { it.isSelected }
    }

    /** Saves the chosen subcategories, grouped by their category. */
    fun onSaveInterests() {
        // Categories without a selected subcategory are dropped: A with x and y selected and B
        // with none yield one InterestRequestParam(A, [x, y]), even if B itself is selected.
        val interests = uiState.value.landingCategoryList.mapNotNull { category ->
            val subCategoryIds = category.subCategories.filter { it.isSelected }.map { it.id }
            if (subCategoryIds.isEmpty()) null else InterestRequestParam(category.id, subCategoryIds)
        }
        // Loading is set before the launch, so the spinner shows at once; the save lambda receives
        // the request built above.
        uiState.update { it.copy(isLoading = true) }
        viewModelScope.launch(dispatcherProvider.main) {
            SaveInterestsLambda(this@PersonalizeInterestViewModelImpl, AddInterestRequestParam(interests))()
        }
    }

    /** Appends the next page of categories. */
    fun onShowMoreClick() {
        viewModelScope.launch(dispatcherProvider.main) { FetchMoreCategoryDataLambda(this@PersonalizeInterestViewModelImpl)() }
    }

    /**
     * Moves back to the previous page.
     */
    fun showPreviousPage() {

        Timber.i("showPreviousPage")
        viewModelScope.launch(dispatcherProvider.main) {
            // Navigation is launched on the main dispatcher with a back destination rather than a
            // named screen.
            navigator.navigate(Screen.Back().toDestination())
        }
    }
}
