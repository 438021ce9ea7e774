/*
 * Visibility state for a user bottom sheet; only Visible carries the selected user and their
 * index.
 */
package com.zalroria.coto.features.common.userlisting.presentation.models

import com.zalroria.coto.domain.models.user.User

interface BottomSheetVisibilityState {

    data class Visible(val userId: String, val user: User, val index: Int) : BottomSheetVisibilityState
    object Hidden : BottomSheetVisibilityState
}
