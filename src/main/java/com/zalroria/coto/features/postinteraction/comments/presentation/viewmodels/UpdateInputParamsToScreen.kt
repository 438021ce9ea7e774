/*
 * Holds a callable reference to ToCommentScreen's toScreen, usable as a function value.
 */
package com.zalroria.coto.features.postinteraction.comments.presentation.viewmodels

import com.zalroria.coto.presentation.navigation.models.ToCommentScreen

internal val UpdateInputParamsToScreen = ToCommentScreen::toScreen
