/*
 * Holds what the edit-community screen shows. This covers the server copy and working copy of the
 * community, pending image URIs, the two input fields, loading and name-validity flags, and
 * one-shot screen and error events.
 */
package com.zalroria.coto.features.communityprofile.editprofile.presentation.models

import com.zalroria.coto.domain.models.community.Community
import com.zalroria.coto.presentation.general.models.State
import app.textfield.InputField
import app.general.extensions.ScreenEvent2

/**
 * Every field has a default, so EditCommunityProfileState() is the empty starting state.
 */
data class EditCommunityProfileState(
    override val id: String = "",
    val community: Community? = null,
    val changedCommunity: Community? = null,
    val isLoading: Boolean = false,
    val newProfileImageUri: String = "",
    val newCoverImageUri: String = "",
    val isDataUpdated: Boolean = false,
    val isUserNameError: Boolean = false,
    val communityNameInput: InputField = InputField(),
    val communityDescriptionInput: InputField = InputField(),
    val screenEvent: ScreenEvent2 = ScreenEvent2.NoEvent,
    val isNameValid: Boolean = false,
    val isNameInvalid: Boolean = false,
    val error: ScreenEvent2 = ScreenEvent2.NoEvent,
) : State
