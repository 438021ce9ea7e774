/*
 * Holds a callable reference to PostResultType's value, usable wherever a function is expected.
 */
package com.zalroria.coto.features.postinteraction.comments.presentation.viewmodels

import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.PostResultType

internal val PostResultTypeValue = PostResultType::value
