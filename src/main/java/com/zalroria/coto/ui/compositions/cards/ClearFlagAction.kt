/*
 * Callable that sets the shared boolean reference to false when invoked.
 */
package com.zalroria.coto.ui.compositions.cards

import kotlin.jvm.internal.Ref

internal class ClearFlagAction(private val flag: Ref.BooleanRef) : () -> Unit {
    override fun invoke() {
        flag.element = false
    }
}
