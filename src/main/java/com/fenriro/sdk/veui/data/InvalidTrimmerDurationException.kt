/*
 * Defines a distinct IllegalArgumentException subtype that carries no message or cause.
 */
package com.fenriro.sdk.veui.data

class InvalidTrimmerDurationException : IllegalArgumentException()
