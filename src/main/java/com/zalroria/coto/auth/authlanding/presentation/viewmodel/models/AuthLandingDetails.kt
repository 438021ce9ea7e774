/*
 * Holds what the auth landing page shows and does as one State: title, auth type, offered login
 * methods, legal links, and callbacks that launch mobile, email or Apple login.
 */
package com.zalroria.coto.auth.authlanding.presentation.viewmodel.models

import com.zalroria.coto.auth.main.domain.models.AuthType
import com.zalroria.coto.auth.main.domain.models.LoginMethod
import com.zalroria.coto.presentation.general.models.State

data class AuthLandingDetails(
    override val id: String = "",
    val pageTitle: String,
    val authType: AuthType,
    val loginMethods: List<LoginMethod>,
    val launchLoginWithMobile: () -> Unit,
    val launchLoginWithEmail: () -> Unit,
    val termsAndConditionUrl: String,
    val privacyPolicyUrl: String,
    val launchLoginWithApple: () -> Unit,
) : State
