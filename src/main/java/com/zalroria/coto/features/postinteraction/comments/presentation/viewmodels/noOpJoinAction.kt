/*
 * A join-action callback that ignores all three of its arguments and does nothing.
 */
package com.zalroria.coto.features.postinteraction.comments.presentation.viewmodels

import app.ui.model.JoinAction

internal val noOpJoinAction: (String, JoinAction, String) -> Unit = { _, _, _ -> }
