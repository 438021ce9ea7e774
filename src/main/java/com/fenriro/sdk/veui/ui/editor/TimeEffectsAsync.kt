package com.fenriro.sdk.veui.ui.editor

import com.fenriro.sdk.core.effects.Effect
import com.fenriro.sdk.core.ext.buildResourceUri

/** Maps the time effect providers to editor effects; run inside an async block */
internal fun EditorViewModel.loadTimeEffects(): List<Effect> =
    editorEffects.time.map {
        // The provider itself is kept; only type differs from the visual loader.
        Effect(
            title = context.getString(it.nameRes),
            typeId = 2002,
            previewUri = context.buildResourceUri(it.iconRes),
            colorRes = it.colorRes,
            provider = it
        )
    }
