/*
 * Callback that opens a COMMENT bottom sheet on its context, but only when its name is exactly
 * "block"; otherwise it does nothing.
 */
package com.zalroria.coto.ui.compositions.cards

import android.content.Context
import app.webdialog.ContentKind
import app.webdialog.showBottomSheet

class BlockInfoAction(
    private val name: String,
    private val context: Context
) :
    Function0<Unit> {
    override fun invoke() {
        if (name == "block") {
            context.showBottomSheet(ContentKind.COMMENT) {}
        }
    }
}
