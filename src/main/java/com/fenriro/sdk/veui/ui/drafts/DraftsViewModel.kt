/*
 * Exposes the saved drafts, newest first and without the draft currently open, and posts one-off
 * UI actions wrapped in Event. The list is rebuilt by combining two DraftManager flows. Deletion
 * runs in a coroutine on the IO dispatcher.
 */
package com.fenriro.sdk.veui.ui.drafts

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope

import com.fenriro.sdk.core.CoroutineDispatcherProvider
import com.fenriro.sdk.core.data.Draft
import com.fenriro.sdk.core.data.DraftManager
import com.fenriro.sdk.core.ui.Event
import com.fenriro.sdk.core.ui.PopUpDialogProvider

import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

class DraftsViewModel(
    val draftOptionsDialogProvider: PopUpDialogProvider,
    private val draftManager: DraftManager
) : ViewModel() {

    /**
     * This is assigned once in init from the combined flows.
     */
    val draftsData: LiveData<List<Draft>>

    sealed class DraftAction {
        data class RemoveIntent(val draft: Draft) : DraftAction()
        data class CurrentChanged(val draft: Draft) : DraftAction()
    }

    private val _draftActionData = MutableLiveData<Event<DraftAction>>()
    val draftActionData: LiveData<Event<DraftAction>>
        get() = _draftActionData

    init {
        // combine emits only after both flows have produced a value. After that it recomputes
        // whenever either flow changes, so opening a different draft also changes the list.
        // asLiveData collects only while the LiveData is observed.
        draftsData = combine(
            draftManager.allDrafts,
            draftManager.current
        ) { list: List<Draft>, draft: Draft ->
            // do not show current draft in list of drafts
            list.filterNot { it.sameAs(draft) }
                .sortedByDescending { it.creationTimestampMs }
        }.asLiveData()
    }

    fun removeDraft(draft: Draft) {
        // The coroutine is tied to viewModelScope, so it is cancelled if the ViewModel is cleared.
        // No result is reported back.
        viewModelScope.launch(CoroutineDispatcherProvider.IO) {
            draftManager.delete(draft)
        }
    }

    fun sendDraftRemoveIntentEvent(data: Draft) {
        // Setting value directly means this must be called on the main thread, as must
        // setCurrentDraft.
        _draftActionData.value = Event(DraftAction.RemoveIntent(data))
    }

    fun setCurrentDraft(draft: Draft) {
        _draftActionData.value = Event(DraftAction.CurrentChanged(draft))
    }
}
