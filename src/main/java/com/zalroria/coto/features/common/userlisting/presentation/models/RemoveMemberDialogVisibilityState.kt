/*
 * Visibility state for a remove-member dialog; only Visible carries the user id and alias id.
 */
package com.zalroria.coto.features.common.userlisting.presentation.models

interface RemoveMemberDialogVisibilityState {
    data class Visible(
        val userId: String,
        val userAliasId: String,
    ) : RemoveMemberDialogVisibilityState

    object Hidden : RemoveMemberDialogVisibilityState
}
