/*
 * Supplies a String callback that ignores its argument entirely.
 */
package com.zalroria.coto.features.userprofile.profilescreen.presentation.viewmodels

val bottomSheetMenuNoOp: ((String) -> Unit) = {
    }
