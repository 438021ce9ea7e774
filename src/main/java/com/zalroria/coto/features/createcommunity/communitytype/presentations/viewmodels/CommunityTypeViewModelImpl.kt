/*
 * Runs the community-type step of community creation. It loads availability and joining options
 * into single-selection lists held in one state flow. It records the user's picks and navigates
 * back or on to category selection. load sets isLoading, then either fills both lists or posts an
 * error screen event. updateEnableValue is the only place selections change: it flags the chosen
 * items, derives the selected joining entry, then recomputes enableNext. onNextClicked reads the
 * stored selection names for two tracking events before navigating.
 */
package com.zalroria.coto.features.createcommunity.communitytype.presentations.viewmodels

import androidx.lifecycle.viewModelScope
import com.zalroria.coto.apis.community.main.domain.models.CommunityAvailabilityJoining
import com.zalroria.coto.domain.errors.ErrorState
import com.zalroria.coto.domain.models.community.AvailabilityKind
import com.zalroria.coto.features.createcommunity.communitytype.presentations.models.CommunityTypeUIState
import com.zalroria.coto.presentation.navigation.models.CreateCommunityBundle
import com.zalroria.coto.presentation.navigation.models.FromType
import com.zalroria.coto.presentation.navigation.models.Screen
import dagger.hilt.android.lifecycle.HiltViewModel
import app.core.dispatcher.CoroutineDispatcherProvider2
import app.general.extensions.ScreenEvent2
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import mappers.AvailabilitySingleSelectionMapper
import mappers.JoiningTypeSingleSelectionMapper
import app.navigation.NavigationRouter
import app.core.result.Result2
import app.singleselection.SingleSelectionItem
import app.singleselection.withSelected
import navigation.toDestination
import timber.log.Timber
import app.tracking.AnalyticsTracker
import app.community.usecase.RequestStatusProvider
import world.eve.coto.R

@HiltViewModel
class CommunityTypeViewModelImpl @Inject constructor(
    private val dispatcherProvider: CoroutineDispatcherProvider2,
    private val navigator: NavigationRouter,
    private val getCommunityAvailabilityJoining: RequestStatusProvider,
    private val availabilitySingleSelectionMapper: AvailabilitySingleSelectionMapper,
    private val joiningTypeSingleSelectionMapper: JoiningTypeSingleSelectionMapper,
    private val tracker: AnalyticsTracker,
) : CommunityTypeViewModel() {
    init {
        load()
    }

    /**
     * Single source of screen state; every change below goes through update, which replaces the
     * whole value with a modified copy.
     */
    override val state = MutableStateFlow(CommunityTypeUIState())

    private fun load() {
        Timber.i("load")

        viewModelScope.launch(dispatcherProvider.main) {
            state.update {
                it.copy(isLoading = true)
            }

            // Both branches clear isLoading: Success fills the lists, Failure emits an error event
            // instead.
            when (val result = getCommunityAvailabilityJoining.invoke2()) {
                is Result2.Success -> onSuccess(
                    response = result.value
                )

                is Result2.Failure -> onFailure(result.error)
            }
        }
    }

    private fun onFailure(throwable: Throwable) {
        Timber.w("onFailure, $throwable")

        state.update {
            // A GenericApiError carries its text in a wrapped error object, so that message is
            // used; any other throwable supplies its own message. A null message becomes an empty
            // string beside the generic server error resource.
            val message = if (throwable is ErrorState.GenericApiError) {
                throwable.error.message
            } else {
                throwable.message
            }

            it.copy(
                isLoading = false,
                screenEvent = ScreenEvent2.ErrorStateMessage(
                    R.string.server_error_message,
                    message.orEmpty()
                )
            )
        }
    }

    private fun onSuccess(response: CommunityAvailabilityJoining) {
        Timber.i("onSuccess")

        state.update {
            // Every availability item starts unselected; its kind is stored as the string value
            // that updateEnableValue later compares against AvailabilityKind.PRIVATE.value.
            val availabilityTypeList = response.communityAvailability.map { item ->
                SingleSelectionItem(
                    item.id,
                    item.title,
                    item.kind.value,
                    item.description,
                    false
                )
            }

            // Joining entries and their fields may be null; each null becomes an empty string, so
            // a null entry still yields an item, with empty id, title, kind and description.
            val joiningTypeList = response.joiningType.map { item ->
                SingleSelectionItem(
                    item?.id.orEmpty(),
                    item?.title.orEmpty(),
                    item?.kind?.value.orEmpty(),
                    item?.description.orEmpty(),
                    false
                )
            }

            it.copy(
                isLoading = false,
                availabilityTypeList = availabilityTypeList,
                joiningTypeList = joiningTypeList,
            )
        }
    }

    /**
     * Sends one analytics event whose only property is key mapped to type.
     */
    private fun triggerEvent(event: String, key: String, type: String) {
        Timber.i("triggerEvent, ".plus(event))
        val propertyValue = mapOf(key to type)
        tracker.track(event, propertyValue)
    }

    override fun onBackClicked() {
        Timber.i("onBackClicked")

        viewModelScope.launch(dispatcherProvider.main) {
            navigator.navigate(Screen.Back().toDestination())
        }
    }

    override fun onNextClicked(bundle: CreateCommunityBundle) {
        Timber.i("onNextClicked")

        // Selected names are trimmed before tracking; they come from updateEnableValue, so they
        // reflect the last selection made there.
        triggerEvent(
            event = "community_availability",
            key = "availability",
            type = state.value.availabilitySelectedName.trim()
        )

        triggerEvent(
            event = "community_joining_type",
            key = "community_joining_type",
            type = state.value.joiningSelectedName.trim()
        )

        viewModelScope.launch(dispatcherProvider.main) {
            // Opens category selection with an empty community_id, the from_type for creation, and
            // the caller's bundle passed through as a parcelable argument.
            navigator.navigate(
                Screen.CommunityCategory().toDestination(
                    stringArgs = mapOf(
                        "community_id" to "",
                        "from_type" to FromType.CREATE_COMMUNITY_CATEGORY_SELECTION.value
                    ),
                    parcelableArgs = mapOf(
                        "create_community_bundle" to bundle
                    )
                )
            )
        }
    }

    /**
     * Resets screenEvent to NoEvent after the UI has shown it, so later state emissions do not
     * carry the same event again.
     */
    fun onScreenEventsShown() {
        Timber.i("onScreenEventsShown")
        state.update {
            it.copy(screenEvent = ScreenEvent2.NoEvent)
        }
    }

    fun updateEnableValue(
        availabilityTypeItem: SingleSelectionItem?,
        joiningTypeItem: SingleSelectionItem?
    ) {
        Timber.i("updateEnableValue, availability -> ${availabilityTypeItem?.kind}, joiningType -> ${joiningTypeItem?.kind}")

        // A null availability item gives an empty kind, so it never counts as private.
        val isEnablePrivateType = availabilityTypeItem?.kind.orEmpty() == AvailabilityKind.PRIVATE.value

        state.update {
            // Only items whose id equals the passed item's id get flagged; passing null unselects
            // every item with a non-empty id.
            val availabilityTypeList =
                it.availabilityTypeList.map { item -> item.withSelected(availabilityTypeItem?.id.orEmpty() == item.id) }
            val joiningTypeList = it.joiningTypeList.map { item ->
                item.withSelected(
                    joiningTypeItem?.id.orEmpty() == item.id
                )
            }
            it.copy(
                availabilityTypeList = availabilityTypeList,
                joiningTypeList = joiningTypeList,
                availabilitySelectedItem = availabilityTypeItem?.id.orEmpty(),
                availabilitySelectedName = availabilityTypeItem?.kind.orEmpty(),
            )
        }

        // For private availability the selected joining entry is the one whose kind is "Closed",
        // whatever joiningTypeItem was, although the list flags above still follow
        // joiningTypeItem. If no such entry exists, both joining fields become empty and Next
        // stays disabled.
        if (isEnablePrivateType) {
            // A private community preselects the closed joining type
            state.value.joiningTypeList.find { it.kind == "Closed" }.run {
                state.update {
                    it.copy(
                        joiningSelectedItem = this?.id.orEmpty(),
                        joiningSelectedName = this?.kind.orEmpty()
                    )
                }
            }
        } else {
            // Reads state.value after the update above, so it sees the freshly flagged list; with
            // no flagged item both joining fields are cleared.
            state.value.joiningTypeList.find { it.isSelected }.run {
                state.update {
                    it.copy(
                        joiningSelectedItem = this?.id.orEmpty(),
                        joiningSelectedName = this?.kind.orEmpty()
                    )
                }
            }
        }

        // Runs last, so it sees both selections. Example: availabilitySelectedItem "a1" with an
        // empty joiningSelectedItem gives enableNext false.
        state.update {
            it.copy(
                enableNext = it.availabilitySelectedItem.isNotEmpty() && it.joiningSelectedItem.isNotEmpty(),
                isAvailabilityPrivate = isEnablePrivateType,
            )
        }
    }
}
