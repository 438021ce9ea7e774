/*
 * Callback that returns false for any Throwable, without inspecting it.
 */
package com.zalroria.coto.features.userprofile.profilescreen.presentation.viewmodels

val permissionDialogShowFallback: ((Throwable) -> Boolean) = {
        false
    }
