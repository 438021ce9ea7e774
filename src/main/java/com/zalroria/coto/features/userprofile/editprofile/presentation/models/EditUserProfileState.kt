/*
 * Bundles what the profile editing screen shows into one State value. Every field has a default,
 * so EditUserProfileState() gives an empty id, null users, no event and a disabled save button.
 */
package com.zalroria.coto.features.userprofile.editprofile.presentation.models

import app.textfield.InputField
import app.general.extensions.ScreenEvent2
import com.zalroria.coto.domain.models.user.User
import com.zalroria.coto.presentation.general.models.State

data class EditUserProfileState(
    override val id: String = "",
    val user: User? = null,
    val changedUser: User? = null,
    var isLoading: Boolean = false,
    var newImageUri: String? = null,
    var isDataUpdated: Boolean = false,
    val isDeleteAccountShown: Boolean = false,
    var userNameInput: InputField = InputField(),
    var descriptionInput: InputField = InputField(),
    val screenEvent: ScreenEvent2 = ScreenEvent2.NoEvent,
    val isSaveButtonEnabled: Boolean = false,
) : State
