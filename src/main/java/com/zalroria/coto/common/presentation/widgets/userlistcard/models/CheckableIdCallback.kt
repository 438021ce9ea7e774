/*
 * Shared no-op handler that takes a String id and ignores it.
 */
package com.zalroria.coto.common.presentation.widgets.userlistcard.models

val CheckableIdCallback: (String) -> Unit = {}
