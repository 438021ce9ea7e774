/*
 * Publishes the draft manager's drafts, newest first and without the current draft, as a state
 * flow, and turns drafts into intents for the video creation activity. A snapshot taken at
 * construction seeds the flow, so its value can be read before the combined source emits. Deleting
 * works only on drafts in this filtered list.
 */
package com.fenriro.sdk.ve.flow.session

import android.content.Context
import android.content.Intent
import com.fenriro.sdk.core.data.Draft
import com.fenriro.sdk.core.data.DraftManager
import com.fenriro.sdk.core.data.DraftsHelper
import com.fenriro.sdk.ve.flow.VideoCreationActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

class DraftsHelperImpl(
    private val context: Context,
    private val draftManager: DraftManager,
) : DraftsHelper {

    /**
     * Must stay above allDrafts, because property initializers run in order and stateIn needs this
     * value as its initial state.
     */
    private val initialDrafts: List<Draft> =
        draftManager.allDrafts.value.minus(draftManager.current.value)

    /**
     * Recomputes whenever either source emits. The flow is collected on the main dispatcher from
     * construction on, with no owner that cancels it.
     */
    override val allDrafts: StateFlow<List<Draft>> =
        combine(
            draftManager.allDrafts,
            draftManager.current
        ) { all, current ->
            all.minus(current)
        }.stateIn(
            CoroutineScope(Dispatchers.Main),
            SharingStarted.Eagerly,
            initialDrafts
        )

    /**
     * Sorts before filtering, so timestamps 100, 300, 200 with current 300 give [200, 100].
     */
    private fun List<Draft>.minus(drop: Draft): List<Draft> {
        return sortedByDescending { it.creationTimestampMs }
            .filter { draft -> !draft.sameAs(drop) }
    }

    /**
     * Acts only when the draft is in the filtered list, so the current draft is never deleted
     * through here.
     */
    override fun delete(draft: Draft) {
        allDrafts.value
            .firstOrNull { it.sameAs(draft) }
            ?.let { draftManager.delete(draft) }
    }

    override fun deleteAll() {
        allDrafts.value.forEach { delete(it) }
    }

    override fun openDraft(draft: Draft): Intent {
        return VideoCreationActivity.startFromDrafts(context = context, predefinedDraft = draft)
    }

    override fun openLastDraft(): Intent {
        val allDrafts = allDrafts.value
        // With no drafts, predefinedDraft is null.
        return VideoCreationActivity.startFromDrafts(
            context = context,
            predefinedDraft = allDrafts.maxByOrNull { it.creationTimestampMs }
        )
    }
}
