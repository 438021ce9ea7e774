/*
 * A callback that, when invoked, sets the shared boolean holder to true.
 */
package com.zalroria.coto.ui.compositions.cards

import kotlin.jvm.internal.Ref

class SetFlagAction(
    private val flag: Ref.BooleanRef
) : (() -> Unit) {
    override fun invoke() {
        flag.element = true
    }
}
