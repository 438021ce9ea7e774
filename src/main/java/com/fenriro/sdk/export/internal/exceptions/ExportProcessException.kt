/*
 * Defines a generic Exception type signalling that an export process failed.
 */
package com.fenriro.sdk.export.internal.exceptions

class ExportProcessException(msg: String = "") : Exception(msg)
