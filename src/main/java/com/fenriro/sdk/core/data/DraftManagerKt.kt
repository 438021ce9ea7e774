/*
 * A current draft counts as in edit whenever it has a parent draft.
 */
@file:JvmName("DraftManagerKt")

package com.fenriro.sdk.core.data

val DraftManager.isCurrentDraftInEdit: Boolean
    get() = current.value.parent != null
