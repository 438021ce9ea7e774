/*
 * Holds a callable reference to KebabAction's value, usable as a function value.
 */
package com.zalroria.coto.features.postinteraction.comments.presentation.viewmodels

import app.ui.model.KebabAction

internal val PostOptionMenuType = KebabAction::value
