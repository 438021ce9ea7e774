/*
 * True only for VALID_FILE, and the JvmName fixes the Java-facing class name.
 */
@file:JvmName("MediaValidationResultTypeKt")

package com.fenriro.sdk.core.data

fun MediaValidationResultType.isValidFile() = this == MediaValidationResultType.VALID_FILE
