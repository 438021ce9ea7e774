/*
 * A single-argument function that holds a Context and hands each string it receives to
 * openExternalBrowser.
 */
package com.zalroria.coto.ui.compositions.cards

import android.content.Context

import app.general.extensions.openExternalBrowser
internal class ExternalBrowserFunction(context: Context) : Function1<String, Unit> {
    private val context = context
    override fun invoke(p1: String) { context.openExternalBrowser(p1) }
}
