/*
 * Routes Throwables to onGetUserFailure, the same handler getUserDataFailure returns.
 */
package com.zalroria.coto.features.userprofile.profilescreen.presentation.viewmodels

val UserProfileViewModel.ifUserIsBlockedFailure: ((Throwable) -> Unit)
    get() = this::onGetUserFailure
