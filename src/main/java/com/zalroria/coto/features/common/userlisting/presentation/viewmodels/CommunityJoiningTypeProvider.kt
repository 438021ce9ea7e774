/*
 * Each call re-reads "community_joining_type" from the saved state, returning UNKNOWN when absent;
 * a stored string matching no JoiningTypeKind constant makes valueOf throw
 * IllegalArgumentException.
 */
package com.zalroria.coto.features.common.userlisting.presentation.viewmodels

import androidx.lifecycle.SavedStateHandle
import com.zalroria.coto.domain.models.community.JoiningTypeKind

internal class CommunityJoiningTypeProvider(
    private val savedStateHandle: SavedStateHandle,
) : () -> JoiningTypeKind {
    override fun invoke(): JoiningTypeKind = JoiningTypeKind.valueOf(
        value = savedStateHandle.get<String>("community_joining_type")
            ?: JoiningTypeKind.UNKNOWN.name,
    )
}
