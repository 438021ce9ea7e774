package com.fenriro.sdk.core.data

import android.content.Intent

import kotlinx.coroutines.flow.StateFlow

/**
 * Opening a draft returns an Intent, and the caller is responsible for starting it.
 */
interface DraftsHelper {

    val allDrafts: StateFlow<List<Draft>>

    /**
     * Returns intent to open [Draft] for edit
     */
    fun openDraft(d: Draft): Intent

    /**
     * Tries to open last [Draft]. If there no [Draft] then returns null
     */
    fun openLastDraft(): Intent?

    fun delete(draft: Draft)

    /**
     * Deletes all [Draft]s
     */
    fun deleteAll()

}
