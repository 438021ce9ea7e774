/*
 * Checked exception carrying a message and an optional cause.
 */
package com.fenriro.sdk.ve

class VETaskException(errorMessage: String, errorCause: Throwable?) :
    Exception(errorMessage, errorCause)
