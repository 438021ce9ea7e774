/*
 * Casts a State to the reified type T; if the state is not a T, the call throws ClassCastException
 * at the call site.
 */
@file:JvmName("StateKt")

package com.zalroria.coto.presentation.general.models

inline fun <reified T> State.to(): T = this as T
