/*
 * Shared no-op click handler that takes a String; calling it does nothing.
 */
package com.zalroria.coto.common.presentation.widgets.userlistcard.models

val EmptyOnClickCallback: (String) -> Unit = {}
