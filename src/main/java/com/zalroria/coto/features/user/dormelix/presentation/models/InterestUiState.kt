/*
 * Holds one immutable snapshot of screen state as a State: loading and button flags, a validation
 * event, category buttons, an optional user, a paging cursor and an entry type, each defaulted so
 * an empty constructor gives the starting state.
 */
package com.zalroria.coto.features.user.dormelix.presentation.models

import com.zalroria.coto.common.presentation.widgets.talretix.models.CategoryButtonState
import com.zalroria.coto.domain.models.user.User
import com.zalroria.coto.presentation.general.models.State
import com.zalroria.coto.presentation.navigation.models.FromType
import username.validation.ValidationState

/**
 * As a data class, copy can change single fields and keep the rest; a null nextPageCursor and a
 * null user are the defaults.
 */
data class InterestUiState(
        override val id: String = "",
        val canEnableNextButton: Boolean = false,
        val isLoading: Boolean = false,
        val screenEvent: ValidationState = ValidationState.None,
        val canEnableCreateCommunity: Boolean = false,
        val landingCategoryList: List<CategoryButtonState> = listOf(),
        val user: User? = null,
        val nextPageCursor: String? = null,
        val fromType: FromType = FromType.ONBOARD,
        val numberOfIndicators: Int = 3,
        val isSubCategoryChanged: Boolean = false,
) : State
