/*
 * Binds a context and four strings to an optional five-argument click callback, giving a
 * no-argument action.
 */
package com.zalroria.coto.ui.compositions.cards

import android.content.Context

/** Lambda: 0 parameters */
internal class ClickActionInvoker(
    private val onClick: ((Context, String, String, String, String) -> Unit)?,
    private val context: Context,
    private val firstText: String,
    private val secondText: String,
    private val thirdText: String,
    private val fourthText: String
) : () -> Unit {
    override fun invoke() {
        // A null callback makes the click do nothing.
        onClick?.invoke(context, firstText, secondText, thirdText, fourthText)
    }
}
