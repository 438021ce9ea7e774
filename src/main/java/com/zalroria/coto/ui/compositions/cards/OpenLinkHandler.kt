/*
 * Opens each string it is given in an external browser through the stored context.
 */
package com.zalroria.coto.ui.compositions.cards

import android.content.Context
import app.general.extensions.openExternalBrowser

class OpenLinkHandler(val context: Context) : (String) -> Unit {
    override fun invoke(it: String) {
        context.openExternalBrowser(it)
    }
}
