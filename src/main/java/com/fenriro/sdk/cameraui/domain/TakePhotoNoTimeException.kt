/*
 * Module-internal exception with no message or cause, told apart only by its type.
 */
package com.fenriro.sdk.cameraui.domain

internal class TakePhotoNoTimeException : Exception()
