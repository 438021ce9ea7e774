/*
 * A plain Exception subclass that carries only a message string.
 */
package com.fenriro.sdk.token.storage.license

class EditorLicenseException(message: String) : Exception(message)
