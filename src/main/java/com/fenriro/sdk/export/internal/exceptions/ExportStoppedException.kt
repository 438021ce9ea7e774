/*
 * Defines an Exception signalling a stopped export, with a default message.
 */
package com.fenriro.sdk.export.internal.exceptions

class ExportStoppedException(override val message: String? = "Export was stopped") : Exception(message)
