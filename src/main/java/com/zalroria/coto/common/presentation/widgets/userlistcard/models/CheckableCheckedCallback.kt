/*
 * Shared no-op handler for a Boolean check-state change; it ignores its argument.
 */
package com.zalroria.coto.common.presentation.widgets.userlistcard.models

val CheckableCheckedCallback: (Boolean) -> Unit = {}
