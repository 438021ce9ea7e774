/*
 * Stateless function object that returns the string value carried by a KebabAction.
 */
package com.zalroria.coto.features.postinteraction.comments.presentation.viewmodels

import app.ui.model.KebabAction

internal object PostCommentViewModelImplOnCommentOptionClickGetter : (KebabAction) -> String {

    override fun invoke(kebabAction: KebabAction): String = kebabAction.value
}
