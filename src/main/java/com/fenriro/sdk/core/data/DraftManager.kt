package com.fenriro.sdk.core.data

import kotlinx.coroutines.flow.StateFlow

/**
 * Both the draft list and the current draft are StateFlows, so a new collector gets the latest
 * value at once.
 */
interface DraftManager : StorageProviderFactory {

    val allDrafts: StateFlow<List<Draft>>

    val current: StateFlow<Draft>

    /**
     * Creates new [Draft] from existing one.
     * Default value [draft] is [current]
     */
    fun copy(draft: Draft = current.value, overwriteCover: Boolean = false): Draft

    /**
     * Deletes [draft].
     * Default value [draft] is [current]
     */
    fun delete(draft: Draft = current.value)

    fun addNewDraft(): Draft

    fun update(draft: Draft)

    /**
     * Set 'current' to [draft].
     *
     * @see [current]
     */
    fun setCurrentDraft(draft: Draft, overwriteCover: Boolean = false)

    fun resetPreviousDraft()

}
