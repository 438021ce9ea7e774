/*
 * Supplies a second String callback that discards its argument unused.
 */
package com.zalroria.coto.features.userprofile.profilescreen.presentation.viewmodels

val bottomSheetMenuNoOpTwo: ((String) -> Unit) = {
}
