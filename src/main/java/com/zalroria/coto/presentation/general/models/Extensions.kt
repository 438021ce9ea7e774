/*
 * A null check for call chains: it returns true for any receiver except null.
 */
package com.zalroria.coto.presentation.general.models

fun Any?.isNotNull(): Boolean = this != null
