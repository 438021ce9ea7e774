/*
 * Adds an internal DRAFTS check, exposed to Java under the class name EntryPointKt.
 */
@file:JvmName("EntryPointKt")

package com.fenriro.sdk.veui.domain

internal fun EntryPoint.isDrafts() = this == EntryPoint.DRAFTS
