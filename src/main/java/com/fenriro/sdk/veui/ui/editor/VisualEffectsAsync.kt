package com.fenriro.sdk.veui.ui.editor

import com.fenriro.sdk.core.effects.Effect
import com.fenriro.sdk.core.ext.buildResourceUri

/** Maps the visual effect providers to editor effects; run inside an async block */
internal fun EditorViewModel.loadVisualEffects(): List<Effect> =
    editorEffects.visual.map {
        // The provider itself is kept; only type differs from the time loader.
        Effect(
            title = context.getString(it.nameRes),
            typeId = 2001,
            previewUri = context.buildResourceUri(it.iconRes),
            colorRes = it.colorRes,
            provider = it
        )
    }
