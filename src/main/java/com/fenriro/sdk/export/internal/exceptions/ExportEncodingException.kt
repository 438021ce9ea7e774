/*
 * Defines an IOException for export encoding failures, with default message.
 */
package com.fenriro.sdk.export.internal.exceptions

import java.io.IOException

class ExportEncodingException(
    override val message: String? = "Encoding error"
) : IOException(message)
