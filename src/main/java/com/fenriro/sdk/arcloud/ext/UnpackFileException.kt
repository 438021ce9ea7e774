/*
 * Exception with no message or cause, which unpackZip throws for rejected or incomplete
 * extraction.
 */
package com.fenriro.sdk.arcloud.ext

class UnpackFileException : Exception()
