/*
 * getErrorMessage gives the nested APIError message for GenericApiError and the Throwable's own
 * message for anything else.
 */
@file:JvmName("ErrorStateKt")

package com.zalroria.coto.domain.errors

fun Throwable.getErrorMessage(): String? =
    if (this is ErrorState.GenericApiError) error.message else message
