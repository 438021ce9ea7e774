/*
 * Callback taking a string, a JoinAction and a string, and ignoring all three.
 */
package com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models

import app.ui.model.JoinAction

internal class GetHeaderStateJoinActionIgnore  : Function3<String,JoinAction,String, Unit> {
    override fun invoke(p1: String, p2: JoinAction, p3: String) = Unit
}
