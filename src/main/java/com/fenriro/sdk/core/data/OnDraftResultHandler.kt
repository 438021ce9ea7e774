/*
 * Receives the draft that has just become the current one.
 */
package com.fenriro.sdk.core.data

interface OnDraftResultHandler {

    fun handleCurrentDraftChanged(selectedDraft: Draft)
}
