/*
 * Loads the community settings through repository.invoke2 and turns the availability and joining
 * options into single-selection lists stored in the UI state. isLoading is raised before the call
 * and cleared here only on success. On failure the error goes to onFailure, which is left to
 * handle the loading flag.
 */
package nornetro

import app.core.result.Result2
import app.singleselection.SingleSelectionItem
import com.zalroria.coto.features.communityprofile.setting.presentation.viewmodel.CommunityProfileSettingsViewModelImpl
import kotlinx.coroutines.flow.update
import timber.log.Timber

internal suspend fun CommunityProfileSettingsViewModelImpl.loadSettingsCoroutine() {
    // Setting isLoading first lets the UI show progress while the suspend call runs.
    uiState.update { it.copy(isLoading = true) }
    // Unlike the delete and save flows, there is no withContext here, so this runs on the caller's
    // dispatcher.
    val result = repository.invoke2()
    when (result) {
        is Result2.Success -> {
            // Each availability item is marked selected when its id equals
            // availabilitySelectedItem, read from the live uiState. Joining entries may be null
            // and then get blank fields, and a null entry counts as selected when
            // joiningSelectedItem is also null. Both lists are wrapped in new ArrayLists.
            val value = result.value // get value from success
            Timber.i("onSuccess")
            // update UI with fetched data
            uiState.update { state ->
                state.copy(
                    isLoading = false,
                    availabilityTypeList =
                        ArrayList(
                            value.communityAvailability.map { item ->
                                SingleSelectionItem(
                                    id = item.id,
                                    title = item.title,
                                    kind = item.kind.value,
                                    description = item.description,
                                    isSelected = uiState.value.availabilitySelectedItem == item.id,
                                )
                            },
                        ),
                    joiningTypeList =
                        ArrayList(
                            value.joiningType.map { item ->
                                SingleSelectionItem(
                                    id = item?.id ?: "",
                                    title = item?.title ?: "",
                                    kind = item?.kind?.value ?: "",
                                    description = item?.description ?: "",
                                    isSelected = uiState.value.joiningSelectedItem == item?.id,
                                )
                            },
                        ),
                )
            }
        }
        is Result2.Failure -> onFailure(result.error) // network call failed
    }
}
