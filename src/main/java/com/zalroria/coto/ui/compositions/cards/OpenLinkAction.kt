/*
 * Opens the given URL string with the openUrl extension from ContextExtensions, using the context
 * captured at construction.
 */
package com.zalroria.coto.ui.compositions.cards

import android.content.Context
import app.general.extensions.ContextExtensions

internal class OpenLinkAction(
    private val context: Context,
) : (String) -> Unit {
    override fun invoke(it: String) {
        ContextExtensions.run {
            context.openUrl(it)
        }
    }
}
