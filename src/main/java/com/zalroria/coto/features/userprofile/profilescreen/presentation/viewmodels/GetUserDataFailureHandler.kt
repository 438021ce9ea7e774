/*
 * Returns onGetUserFailure bound to the receiving view model as a callback.
 */
package com.zalroria.coto.features.userprofile.profilescreen.presentation.viewmodels

val UserProfileViewModel.getUserDataFailure: ((Throwable) -> Unit)
    get() = this::onGetUserFailure
