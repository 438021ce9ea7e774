/*
 * Exception subclass carrying only an optional message, defaulting to null.
 */
package com.fenriro.sdk.core.exception

class UndefinedFileTypeException(message: String? = null) : Exception(message)
